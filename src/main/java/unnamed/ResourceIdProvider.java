package unnamed;

/**
 * Layout ids of the theme screen, looked up in the host app.
 */
public interface ResourceIdProvider {
    int getRowThemeId();

    int getActivityThemeId();
}

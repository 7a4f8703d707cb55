/*
 * Supplies the data-binding mappers this package depends on. collectDependencies returns two of
 * them, in order: the base-adapters mapper and the com.ixvabex.imp mapper.
 */
package com.ixvabex.slide;

import android.util.SparseIntArray;

import androidx.databinding.DataBinderMapper;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    static {
        new SparseIntArray(0);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The capacity of 2 matches the two mappers added below.
        ArrayList arrayList = new ArrayList(2);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        arrayList.add(new com.ixvabex.imp.DataBinderMapperImpl());
        return arrayList;
    }
}

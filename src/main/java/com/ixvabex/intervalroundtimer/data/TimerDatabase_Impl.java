/*
 * Implements TimerDatabase over two tables, presets and timer_log_entries, and hands out one
 * shared DAO per table. d(config) builds an open helper whose anonymous callback creates and drops
 * the tables, stores the open database and compares each table's columns with an expected layout.
 * It then wraps the helper with the config's context and name and returns what config.a.a builds
 * from it. c() names the same two tables, g() maps each DAO class to an empty list, and f() and
 * e() return empty collections. presetDao() and workoutLogDao() create their DAO on first use and
 * reuse it afterwards.
 */
package com.ixvabex.intervalroundtimer.data;

import android.content.Context;

import d1.m_2;
import d1.s;

import f1.e_2;

import storage.PresetDao;
import storage.PresetDaoImpl;
import storage.WorkoutLogDao;
import storage.WorkoutLogDaoImpl;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class TimerDatabase_Impl extends TimerDatabase {
  /**
   * Cached PresetDao. It is volatile so that the unlocked read in presetDao() sees a fully
   * constructed instance once another thread has published it.
   */
  public volatile PresetDao _presetDao;

  /**
   * Cached WorkoutLogDao, published the same way through workoutLogDao().
   */
  public volatile WorkoutLogDao _workoutLogDao;

  /**
   * The callback and helper object are built before the context check, so a null config.b throws
   * IllegalArgumentException only after they exist.
   */
  @Override
  public g1.d_2 d(d1.f_2 config) {
    final d1.s openHelper = new d1.s(config, new d1.s.a_2(1) {
      @Override
      public void a(g1.c_2 _db) {
        // Each CREATE uses IF NOT EXISTS, so running these statements against a file that already
        // has the tables leaves those tables as they are.
        _db.h("CREATE TABLE IF NOT EXISTS `presets` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `get_ready_duration` INTEGER NOT NULL, `round_number` INTEGER NOT NULL, `round_duration` INTEGER NOT NULL, `rest_duration` INTEGER NOT NULL, `round_names` TEXT NOT NULL, `idx` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.h("CREATE TABLE IF NOT EXISTS `timer_log_entries` (`id` INTEGER NOT NULL, `workout_id` INTEGER NOT NULL, `action` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `get_ready` INTEGER NOT NULL, `work` INTEGER NOT NULL, `rest` INTEGER NOT NULL, `workout_name` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.h("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row with id 42 in room_master_table, overwriting any
        // earlier hash instead of failing on the primary key.
        _db.h("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '28805bf038ae33f249f324a68715b884')");
      }

      @Override
      public void b(g1.c_2 _db) {
        // Only the two data tables are dropped; room_master_table stays in place.
        _db.h("DROP TABLE IF EXISTS `presets`");
        _db.h("DROP TABLE IF EXISTS `timer_log_entries`");
        // g may be null. When it is set, each element goes to Objects.requireNonNull, so a null
        // entry throws NullPointerException.
        if (TimerDatabase_Impl.this.g != null) {
          for (int _i = 0, _size = TimerDatabase_Impl.this.g.size(); _i < _size; _i++) {
            Objects.requireNonNull(TimerDatabase_Impl.this.g.get(_i));
          }
        }
      }

      @Override
      public void c(g1.c_2 _db) {
        // Runs the same null check over g as b(), but changes no tables.
        if (TimerDatabase_Impl.this.g != null) {
          for (int _i = 0, _size = TimerDatabase_Impl.this.g.size(); _i < _size; _i++) {
            Objects.requireNonNull(TimerDatabase_Impl.this.g.get(_i));
          }
        }
      }

      @Override
      public void d(g1.c_2 _db) {
        // Field a is set to _db before k(_db) runs and before any element of g receives it, so
        // both run after a already holds this database.
        TimerDatabase_Impl.this.a = _db;
        TimerDatabase_Impl.this.k(_db);
        if (TimerDatabase_Impl.this.g != null) {
          for (int _i = 0, _size = TimerDatabase_Impl.this.g.size(); _i < _size; _i++) {
            // Unlike b() and c(), this loop calls each element of g with _db, so a null element
            // throws NullPointerException here as well.
            TimerDatabase_Impl.this.g.get(_i).a(_db);
          }
        }
      }

      @Override
      public void e(g1.c_2 _db) {
      }

      @Override
      public void f(g1.c_2 _db) {
        f1.c_2.a(_db);
      }

      @Override
      public d1.s.b_2 g(g1.c_2 _db) {
        // Expected presets layout. The eight entries mirror the eight columns of the CREATE
        // statement in a(), and only id gets 1 in the fourth argument, matching its PRIMARY KEY.
        // Change both together when a column changes.
        final HashMap<String, e_2.a_2> _columnsPresets = new HashMap<String, e_2.a_2>(8);
        _columnsPresets.put("id", new e_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsPresets.put("name", new e_2.a_2("name", "TEXT", true, 0, null, 1));
        _columnsPresets.put("get_ready_duration", new e_2.a_2("get_ready_duration", "INTEGER", true, 0, null, 1));
        _columnsPresets.put("round_number", new e_2.a_2("round_number", "INTEGER", true, 0, null, 1));
        _columnsPresets.put("round_duration", new e_2.a_2("round_duration", "INTEGER", true, 0, null, 1));
        _columnsPresets.put("rest_duration", new e_2.a_2("rest_duration", "INTEGER", true, 0, null, 1));
        _columnsPresets.put("round_names", new e_2.a_2("round_names", "TEXT", true, 0, null, 1));
        _columnsPresets.put("idx", new e_2.a_2("idx", "INTEGER", true, 0, null, 1));
        final HashSet<e_2.b_2> _foreignKeysPresets = new HashSet<e_2.b_2>(0);
        final HashSet<e_2.d_2> _indicesPresets = new HashSet<e_2.d_2>(0);
        final e_2 _infoPresets = new e_2("presets", _columnsPresets, _foreignKeysPresets, _indicesPresets);
        final e_2 _existingPresets = e_2.a(_db, "presets");
        // A mismatch returns at once with false and a message holding both layouts, so
        // timer_log_entries is not checked when presets already differs.
        if (!_infoPresets.equals(_existingPresets)) {
          return new d1.s.b_2(false, "presets(com.ixvabex.intervalroundtimer.data.Preset).\n"
                  + " Expected:\n" + _infoPresets + "\n"
                  + " Found:\n" + _existingPresets);
        }
        // Runs the same check for timer_log_entries: again one entry per CREATE column, with only
        // id given 1 in the fourth argument.
        final HashMap<String, e_2.a_2> _columnsTimerLogEntries = new HashMap<String, e_2.a_2>(8);
        _columnsTimerLogEntries.put("id", new e_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsTimerLogEntries.put("workout_id", new e_2.a_2("workout_id", "INTEGER", true, 0, null, 1));
        _columnsTimerLogEntries.put("action", new e_2.a_2("action", "INTEGER", true, 0, null, 1));
        _columnsTimerLogEntries.put("timestamp", new e_2.a_2("timestamp", "INTEGER", true, 0, null, 1));
        _columnsTimerLogEntries.put("get_ready", new e_2.a_2("get_ready", "INTEGER", true, 0, null, 1));
        _columnsTimerLogEntries.put("work", new e_2.a_2("work", "INTEGER", true, 0, null, 1));
        _columnsTimerLogEntries.put("rest", new e_2.a_2("rest", "INTEGER", true, 0, null, 1));
        _columnsTimerLogEntries.put("workout_name", new e_2.a_2("workout_name", "TEXT", true, 0, null, 1));
        final HashSet<e_2.b_2> _foreignKeysTimerLogEntries = new HashSet<e_2.b_2>(0);
        final HashSet<e_2.d_2> _indicesTimerLogEntries = new HashSet<e_2.d_2>(0);
        final e_2 _infoTimerLogEntries = new e_2("timer_log_entries", _columnsTimerLogEntries, _foreignKeysTimerLogEntries, _indicesTimerLogEntries);
        final e_2 _existingTimerLogEntries = e_2.a(_db, "timer_log_entries");
        if (!_infoTimerLogEntries.equals(_existingTimerLogEntries)) {
          return new d1.s.b_2(false, "timer_log_entries(com.ixvabex.intervalroundtimer.data.WorkoutLogEntry).\n"
                  + " Expected:\n" + _infoTimerLogEntries + "\n"
                  + " Found:\n" + _existingTimerLogEntries);
        }
        // Reached only when both tables match; it passes null where the failure cases pass their
        // message.
        return new d1.s.b_2(true, null);
      }
    }, "28805bf038ae33f249f324a68715b884", "3cc39a0aa678405074b985f0ebd629e6");
    final Context _context = config.b;
    final String _name = config.c;
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    // The returned helper is whatever config.a.a builds from this configuration; d does not
    // construct it itself.
    final g1.d_2.b_2 _sqliteConfig = new g1.d_2.b_2(_context, _name, openHelper, false);
    final g1.d_2 _helper = config.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  public m_2 c() {
    // Both maps are new on each call and empty, and the two table names are passed in the order
    // a() creates them.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new m_2(this, _shadowTablesMap, _viewTables, "presets","timer_log_entries");
  }

  @Override
  public Map<Class<?>, List<Class<?>>> g() {
    // Each DAO class maps to an empty immutable list, and the map itself is a new HashMap on every
    // call.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(PresetDao.class, Collections.emptyList());
    _typeConvertersMap.put(WorkoutLogDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends e1.a_2>> f() {
    // Returns a new, empty, mutable set on every call.
    final HashSet<Class<? extends e1.a_2>> _autoMigrationSpecsSet = new HashSet<Class<? extends e1.a_2>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<e1.b_2> e(
      final Map<Class<? extends e1.a_2>, e1.a_2> autoMigrationSpecsMap) {
    // Arrays.asList over a zero-length array gives a fixed-size empty list, so callers cannot add
    // to it.
    return Arrays.asList(new e1.b_2[0]);
  }

  @Override
  public PresetDao presetDao() {
    if (_presetDao != null) {
      return _presetDao;
    } else {
      synchronized(this) {
        if(_presetDao == null) {
          _presetDao = new PresetDaoImpl(this);
        }
        return _presetDao;
      }
    }
  }

  @Override
  public WorkoutLogDao workoutLogDao() {
    if (_workoutLogDao != null) {
      return _workoutLogDao;
    } else {
      synchronized(this) {
        if(_workoutLogDao == null) {
          _workoutLogDao = new WorkoutLogDaoImpl(this);
        }
        return _workoutLogDao;
      }
    }
  }
}

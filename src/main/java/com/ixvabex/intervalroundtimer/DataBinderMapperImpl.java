/*
 * Lists the data binding mappers this module depends on. Each call to collectDependencies returns
 * a new list in a fixed order: the base adapters mapper, then the imp package mapper, then the
 * slide package mapper.
 */
package com.ixvabex.intervalroundtimer;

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
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.ixvabex.imp.DataBinderMapperImpl());
        result.add(new com.ixvabex.slide.DataBinderMapperImpl());
        return result;
    }
}

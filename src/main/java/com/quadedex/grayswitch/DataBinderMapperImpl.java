/*
 * Lists the data-binding mappers this app depends on, the base-adapters mapper and the commons
 * module's mapper, so layouts from both are resolved; the app maps none itself, leaving its lookup
 * table empty.
 */
package com.quadedex.grayswitch;

import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.List;

import unnamed.DataBinderMapper;

public class DataBinderMapperImpl extends DataBinderMapper {

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

  @Override
  public final List<DataBinderMapper> collectDependencies() {
    final ArrayList<DataBinderMapper> mappers = new ArrayList<DataBinderMapper>(2);
    mappers.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    mappers.add(new com.quadedex.android.commons.DataBinderMapperImpl());
    return mappers;
  }
}

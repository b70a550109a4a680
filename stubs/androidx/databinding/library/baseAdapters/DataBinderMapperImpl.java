// Stand-in for the mapper of the data-binding adapters library
// (androidx.databinding:databinding-adapters), which the registry does not serve.
// It maps no layouts and chains no other mapper.
package androidx.databinding.library.baseAdapters;

import unnamed.DataBinderMapper;

public class DataBinderMapperImpl extends DataBinderMapper {
}

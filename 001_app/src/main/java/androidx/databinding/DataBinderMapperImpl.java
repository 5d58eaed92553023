package androidx.databinding;

/**
 * The app's root mapper, which DataBindingUtil instantiates by this name. It merges the mapper of
 * com.mirotra.icebox, whose dependencies bring in the other modules' mappers.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.mirotra.icebox.DataBinderMapperImpl());
  }
}

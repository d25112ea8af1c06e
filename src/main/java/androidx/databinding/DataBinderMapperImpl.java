package androidx.databinding;

/** What a real build generates: DataBindingUtil creates it and it hands on to the app's mapper. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.selsabex.treeapp.DataBinderMapperImpl());
    }
}

package androidx.databinding;

/**
 * The app's merged data-binding mapper, which the build generates for an app and DataBindingUtil loads
 * by this name: it holds the mapper of the app's layouts (and, through it, the adapters library's).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    public DataBinderMapperImpl() {
        addMapper(new com.ixrevo.activity.DataBinderMapperImpl());
    }
}

package androidx.databinding;

/**
 * The mapper that DataBindingUtil loads by this name; a Gradle build generates it. It hands on to
 * the app's mapper, com.garvalix.labs.androidquran.DataBinderMapperImpl.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {

    DataBinderMapperImpl() {
        addMapper(new com.garvalix.labs.androidquran.DataBinderMapperImpl());
    }
}

/*
 * Builds one AttachementConfigDescriptor per storage connection bean annotated with
 * StorageConnDescriptor and appends it to a static list that StorageMgmtService returns.
 * initialize is reached through setBeanFactory. For each bean it fills the storage bean
 * descriptor, then the processor descriptors found by reflection on the bean's fields, then the
 * upload property map. Reflective access failures are printed and skipped rather than rethrown.
 */
package velmetec.config.descriptor;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import velmetec.attachment.core.annotation.PostProcess;
import velmetec.attachment.core.annotation.PreProcess;
import velmetec.attachment.core.annotation.StorageConnDescriptor;
import velmetec.attachment.core.conn.ConfigurableStorageConn;
import velmetec.attachment.core.dat.StorageAccessInfo;
import velmetec.attachment.core.dat.StorageAthfLmtInfo;
import velmetec.attachment.core.dat.StorageLocationInfo;
import velmetec.attachment.core.mgr.conn.StorageConnMgr;
import velmetec.attachment.core.prcs.StorageAthfPostPrcs;
import velmetec.attachment.core.prcs.StorageAthfPrePrcs;
import velmetec.config.descriptor.bean.BeanDescriptor;
import velmetec.config.descriptor.constant.AthfConfigConst;

/**
 * 첨부파일과 관련된 bean들의 Configuration 정보를 가지고 있습니다.
 */
public class AttachementConfigManager extends AbstractConfigManager {
    /**
     * Static and never cleared, so every manager instance shares it and each initialize call
     * appends again; it is an unsynchronized ArrayList.
     */
    public static List<AttachementConfigDescriptor> attachementConfigDescriptors = new ArrayList<>();

    @Override
    public void initialize() {
        Map<String, Object> storageBeans = this.getBeansWithAnnotation(StorageConnDescriptor.class);

        Iterator<String> iter = storageBeans.keySet().iterator();

        while (iter.hasNext()) {
            AttachementConfigDescriptor attachementConfigDescriptor = new AttachementConfigDescriptor();

            // Every annotated bean must implement ConfigurableStorageConn; any other type stops
            // initialize with ClassCastException.
            ConfigurableStorageConn storageConn = (ConfigurableStorageConn) storageBeans.get(iter.next());

            storageBean(attachementConfigDescriptor, storageConn);

            processorBean(attachementConfigDescriptor, storageConn);

            properties(attachementConfigDescriptor, storageConn);

            attachementConfigDescriptors.add(attachementConfigDescriptor);

        }
    }

    protected void storageBean(AttachementConfigDescriptor attachementConfigDescriptor, ConfigurableStorageConn storageConn) {
        StorageConnDescriptor storageConnDescriptor = storageConn.getClass().getAnnotation(StorageConnDescriptor.class);
        // Name and description come from the annotation on the bean's runtime class. The note is
        // the default storage id from the single StorageConnMgr bean, so every descriptor carries
        // the same note.
        attachementConfigDescriptor.setStorageBean(new BeanDescriptor(getBeanNameByType(storageConn),
                storageConnDescriptor.name(),
                storageConnDescriptor.description(),
                storageConn.getClass()).withNote(getBeanByType(StorageConnMgr.class).getDefaultStorageId()));
    }

    protected void processorBean(AttachementConfigDescriptor attachementConfigDescriptor, ConfigurableStorageConn storageConn) {
        // Includes superclass fields, so processor lists declared in a base connection class are
        // found; if two classes in the chain both declare prePrcsList, both are read and their
        // processors are added twice.
        List<Field> fieldlist = getInheritedFields(storageConn.getClass());
        for(Field field : fieldlist){

            // Needed because the lists are read with Field.get, which would otherwise throw
            // IllegalAccessException for a private field.
            field.setAccessible(true);

            // Matching is by field name only, so a field under any other name is ignored and the
            // descriptor keeps an empty list.
            if ("prePrcsList".equals(field.getName())) {
                preprocessBean(attachementConfigDescriptor, storageConn, field);
            } else if ("postPrcsList".equals(field.getName())) {
                postprocessBean(attachementConfigDescriptor, storageConn, field);
            }
        }
    }

    protected void preprocessBean(AttachementConfigDescriptor attachementConfigDescriptor, ConfigurableStorageConn storageConn, Field field) {
        List<StorageAthfPrePrcs> values = null;
        try {
            // The field value is read when its declared type is List or a List class; an unset
            // field lists no processors.
            if (List.class.isAssignableFrom(field.getType())) {
                values = (List<StorageAthfPrePrcs>) field.get(storageConn);
            }

            // The PreProcess annotation supplies name and description; the bean name is null when
            // the processor is not itself a registered bean. For example, two processors in the
            // list give two entries, in list order.
            for (StorageAthfPrePrcs candidate : Optional.ofNullable(values).orElse(new ArrayList<>())) {
                PreProcess preProcess = candidate.getClass().getAnnotation(PreProcess.class);
                attachementConfigDescriptor.addPreprocessBean(new BeanDescriptor(getBeanNameByType(candidate),
                        preProcess.name(),
                        preProcess.description(),
                        candidate.getClass()));
            }
        } catch (IllegalArgumentException | IllegalAccessException e) {
            // Access errors are printed and swallowed, so entries added before the failure stay in
            // the descriptor.
            e.printStackTrace();
        }
    }

    protected void postprocessBean(AttachementConfigDescriptor attachementConfigDescriptor, ConfigurableStorageConn storageConn, Field field) {
        List<StorageAthfPostPrcs> values = null;
        try {
            // Same type check and null handling as preprocessBean, applied to postPrcsList with
            // the PostProcess annotation.
            if (List.class.isAssignableFrom(field.getType())) {
                values = (List<StorageAthfPostPrcs>) field.get(storageConn);
            }

            for (StorageAthfPostPrcs candidate : Optional.ofNullable(values).orElse(new ArrayList<>())) {
                PostProcess postProcess = candidate.getClass().getAnnotation(PostProcess.class);
                attachementConfigDescriptor.addPostprocessBean(new BeanDescriptor(getBeanNameByType(candidate),
                        postProcess.name(),
                        postProcess.description(),
                        candidate.getClass()));
            }
        } catch (IllegalArgumentException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    protected void properties(AttachementConfigDescriptor attachementConfigDescriptor, ConfigurableStorageConn storageConn) {
        // Access info and location info may be null and then map to null values; the limit info is
        // dereferenced directly, so a connection without it throws NullPointerException here.
        StorageAccessInfo accessInfo = storageConn.getAccessInfo();
        StorageLocationInfo storageLocationInfo = storageConn.getLocationInfo();
        StorageAthfLmtInfo storageAthfLmtInfo = storageConn.getAthfLmtInfo();

        // An anonymous HashMap subclass fills ten keys from AthfConfigConst in its initializer,
        // using the three effectively final locals.
        HashMap<String, Object> resultMap = new HashMap<String, Object>() {{
            put(AthfConfigConst.URL, (accessInfo == null ? null : accessInfo.getUrl()));
            put(AthfConfigConst.ACCESS_ID, (accessInfo == null ? null : accessInfo.getId()));
            put(AthfConfigConst.PATH_PATTERN, (storageLocationInfo == null ? null : storageLocationInfo.getSubPathPattern()));
            put(AthfConfigConst.MAX_SIZE, storageAthfLmtInfo.getMaxFileSize());
            put(AthfConfigConst.MIN_SIZE, storageAthfLmtInfo.getMinFileSize());
            put(AthfConfigConst.MAX_TOT_SIZE, storageAthfLmtInfo.getMaxTotalFileSize());
            put(AthfConfigConst.MAX_TOT_COUNT, storageAthfLmtInfo.getMaxTotalFileCount());
            put(AthfConfigConst.EXTENSION, storageAthfLmtInfo.getExtension());
            put(AthfConfigConst.RESTRICT_NAME, storageAthfLmtInfo.getRestrictFileName());
            put(AthfConfigConst.PREVENT_DUPLICATE, storageAthfLmtInfo.getPreventDuplicate());
        }};

        try {
            attachementConfigDescriptor.setUploadProperties(resultMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

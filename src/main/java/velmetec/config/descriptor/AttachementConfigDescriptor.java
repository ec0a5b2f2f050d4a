/*
 * Serializable record of one storage connection's setup: its own bean descriptor, the pre- and
 * post-processing bean descriptors, and a map of upload properties, all filled by
 * AttachementConfigManager.
 */
package velmetec.config.descriptor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import velmetec.config.descriptor.bean.BeanDescriptor;

/**
 * 첨부파일 조작을 위한 ConfigDescriptor 입니다.
 * storageBean, preProcess, postProcess 기능 및 반영범위
 */
public class AttachementConfigDescriptor implements Serializable {
    private static final long serialVersionUID = -2691404322724280483L;

    //BeanDescriptor
    private BeanDescriptor storageBean = new BeanDescriptor();
    /**
     * Both processor lists start empty so the add methods work without a setter call. A setter
     * replaces the list, so a later add appends to the replacement, and passing null makes add
     * throw NullPointerException.
     */
    private List<BeanDescriptor> preprocessBeans = new ArrayList<>();
    private List<BeanDescriptor> postprocessBeans = new ArrayList<>();

    /**
     * Null until setUploadProperties is called; AttachementConfigManager sets it to a map of URL,
     * access id, path pattern and file limits.
     */
    private Map<String, Object> uploadProperties;

    public Map<String, Object> getUploadProperties() {
        return uploadProperties;
    }

    public void setUploadProperties(Map<String, Object> uploadProperties) {
        this.uploadProperties = uploadProperties;
    }

    public BeanDescriptor getStorageBean() {
        return storageBean;
    }

    public void setStorageBean(BeanDescriptor storageBean) {
        this.storageBean = storageBean;
    }

    public List<BeanDescriptor> getPreprocessBeans() {
        return preprocessBeans;
    }

    public void setPreprocessBeans(List<BeanDescriptor> preprocessBeans) {
        this.preprocessBeans = preprocessBeans;
    }

    public void addPreprocessBean(BeanDescriptor preprocessBean) {
        this.preprocessBeans.add(preprocessBean);
    }

    public List<BeanDescriptor> getPostprocessBeans() {
        return postprocessBeans;
    }

    public void setPostprocessBeans(List<BeanDescriptor> postprocessBeans) {
        this.postprocessBeans = postprocessBeans;
    }

    public void addPostprocessBean(BeanDescriptor postprocessBean) {
        this.postprocessBeans.add(postprocessBean);
    }


}

/*
 * Base for managers that read the Spring bean factory: setBeanFactory stores the factory and then
 * calls the subclass's initialize, which uses these helpers.
 */
package velmetec.config.descriptor;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.config.AutowireCapableBeanFactory;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;

public abstract class AbstractConfigManager {
    protected DefaultListableBeanFactory autowireCapableBeanFactory;

    abstract void initialize();

    /**
     * Only a DefaultListableBeanFactory is accepted; any other implementation fails the cast with
     * ClassCastException.
     */
    public void setBeanFactory(AutowireCapableBeanFactory autowireCapableBeanFactory){
        this.autowireCapableBeanFactory = (DefaultListableBeanFactory)autowireCapableBeanFactory;
        initialize();
    }

    protected Map<String, Object> getBeansWithAnnotation(Class clazz){
        return autowireCapableBeanFactory.getBeansWithAnnotation(clazz);
    }

    /**
     * Walks up to but not including Object, subclass first: for C extends B, C's fields come
     * before B's.
     */
    public List<Field> getInheritedFields(Class<?> type){
        List<Field> result = new ArrayList<>();

        for(Class<?> i= type; i!=null&&i!=Object.class; i=i.getSuperclass()) {
            Collections.addAll(result, i.getDeclaredFields());
        }
        return result;
    }

    /**
     * Returns the first name registered for the object's runtime class whose bean equals it, or
     * null if none matches.
     */
    public String getBeanNameByType(Object bean){
        String[] beanNameCandidates = autowireCapableBeanFactory.getBeanNamesForType(bean.getClass());
        for(String candidate :beanNameCandidates){
            if( bean.equals(autowireCapableBeanFactory.getBean(candidate)))
                return candidate;
        }

        return null;
    }

    public <T> T getBeanByType(Class<T> beanClass){
        return autowireCapableBeanFactory.getBean(beanClass);
    }


}

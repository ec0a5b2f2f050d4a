package velmetec.config.core;

import javax.persistence.EntityManagerFactory;

import com.querydsl.jpa.impl.JPAQueryFactory;

import org.springframework.context.annotation.Bean;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;
import org.springframework.orm.jpa.SharedEntityManagerCreator;

/**
 * 모듈별 JPA 설정이 함께 쓰는 설정: 모든 모듈의 repository 와 Querydsl 의 jpaQueryFactory.
 * <p>
 * 상위 클래스의 설정은 한 번만 처리되므로 이 bean 들도 한 번만 등록된다. jpaQueryFactory 는 static 이라 하위 설정 객체를
 * 만들지 않고 생성된다.
 * </p>
 */
@EnableJpaRepositories(basePackages = "velmetec", entityManagerFactoryRef = "entityManagerFactory")
public abstract class SmartsuiteJpaConfiguration {

    @Bean(name = "jpaQueryFactory")
    public static JPAQueryFactory jpaQueryFactory(EntityManagerFactory entityManagerFactory) {
        return new JPAQueryFactory(SharedEntityManagerCreator.createSharedEntityManager(entityManagerFactory));
    }
}

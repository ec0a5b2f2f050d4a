/*
 * Querydsl path model for the ATHF entity: each public field is a typed path named after the
 * matching ATHF field, so queries built from them are checked against the entity's field types.
 * Fields that BaseEntity declares are not created here but read from the _super path, so they
 * share its metadata. The static aTHF instance is bound to the variable "aTHF", and the three
 * constructors make other aliases, wrap an existing path, or attach to given metadata.
 */
package velmetec.attachment.persist.jpa.core.domain.entity;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.ArrayPath;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;

import java.util.Date;

import velmetec.spring.persist.jpa.core.domain.entity.QBaseEntity;

/**
 * QATHF is a Querydsl query type for ATHF
 */
@SuppressWarnings("serial")
public class QATHF extends EntityPathBase<ATHF> {

    private static final long serialVersionUID = -1065813423L;

    public static final QATHF aTHF = new QATHF("aTHF");

    /**
     * Field initialisers run in textual order, so _super has to be built before the inherited
     * paths below read from it.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    public final StringPath athfNm = createString("athfNm");

    public final ArrayPath<byte[], Byte> athfOrigDat = createArray("athfOrigDat", byte[].class);

    public final StringPath athfOrigNm = createString("athfOrigNm");

    public final StringPath athfPath = createString("athfPath");

    /**
     * athfSize is a long in ATHF, so its path uses the boxed Long; sort, an int, uses Integer.
     */
    public final NumberPath<Long> athfSize = createNumber("athfSize", Long.class);

    public final StringPath athfUuid = createString("athfUuid");

    public final StringPath athgUuid = createString("athgUuid");

    //inherited
    public final DateTimePath<Date> modDttm = _super.modDttm;

    //inherited
    public final StringPath modrId = _super.modrId;

    //inherited
    public final DateTimePath<Date> regDttm = _super.regDttm;

    //inherited
    public final StringPath regrId = _super.regrId;

    //inherited
    public final StringPath rmk = _super.rmk;

    public final NumberPath<Integer> sort = createNumber("sort", Integer.class);

    //inherited
    public final StringPath sts = _super.sts;

    //inherited
    public final StringPath tenId = _super.tenId;

    /**
     * Builds a root path under a new alias, e.g. new QATHF("f") to refer to ATHF a second time in
     * one query.
     */
    public QATHF(String variable) {
        super(ATHF.class, PathMetadataFactory.forVariable(variable));
    }

    public QATHF(Path<? extends ATHF> path) {
        super(path.getType(), path.getMetadata());
    }

    public QATHF(PathMetadata metadata) {
        super(ATHF.class, metadata);
    }

}

package velmetec.spring.jpa.persist;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.querydsl.core.types.dsl.BooleanExpression;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.Expressions;

import velmetec.spring.jpa.persist.data.SessionData;
import velmetec.spring.jpa.persist.data.SpringSessionData;

/**
 * JPA persist 의 공통 기능: 세션 정보와 조회 조건.
 * <p>
 * 날짜 조건 값은 {@code yyyy-MM-dd HH:mm:ss} 또는 {@code yyyy-MM-dd} 형식의 문자열이다. 날짜만 주면 시작 조건은 그날 0시부터,
 * 끝 조건은 그날이 끝날 때까지이다. 값이 없거나 비어 있으면 조건을 두지 않는다.
 * </p>
 */
public abstract class SmartsuitePersist {
    private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final String DATE_PATTERN = "yyyy-MM-dd";

    private final SessionData sessionData = new SpringSessionData();

    protected String getSessionTenant() {
        return sessionData.getSessionTenant();
    }

    protected String getSessionUser() {
        return sessionData.getSessionUser();
    }

    protected BooleanExpression alwaysTrue() {
        return Expressions.TRUE.isTrue();
    }

    /**
     * value 가 있으면 path 가 그 시각 이후(같은 시각 포함)인 조건, 없으면 null (조건 없음).
     */
    protected BooleanExpression ifExistDateAfter(DateTimePath<Date> path, Object value) {
        return isEmpty(value) ? null : path.goe(toDate(value.toString(), false));
    }

    /**
     * value 가 있으면 path 가 그 시각 이전(같은 시각 포함)인 조건, 없으면 null (조건 없음).
     */
    protected BooleanExpression ifExistDateBefore(DateTimePath<Date> path, Object value) {
        return isEmpty(value) ? null : path.loe(toDate(value.toString(), true));
    }

    protected Map<String, Object> convertEntityToMap(Object dto) {
        return new ObjectMapper().convertValue(dto, Map.class);
    }

    protected Date newDate() {
        return new Date();
    }

    private boolean isEmpty(Object value) {
        return value == null || value.toString().trim().isEmpty();
    }

    private Date toDate(String value, boolean endOfDay) {
        String text = value.trim();
        try {
            if (text.length() > DATE_PATTERN.length()) {
                return new SimpleDateFormat(DATE_TIME_PATTERN).parse(text);
            }
            Calendar day = Calendar.getInstance();
            day.setTime(new SimpleDateFormat(DATE_PATTERN).parse(text));
            if (endOfDay) {
                day.add(Calendar.DATE, 1);
                day.add(Calendar.MILLISECOND, -1);
            }
            return day.getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException("날짜 형식이 아닙니다: " + value, e);
        }
    }
}

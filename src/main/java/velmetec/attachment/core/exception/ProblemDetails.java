/*
 * Immutable error-response body of three strings. It is built either through the three-argument
 * constructor or through the fluent builder, whose setters each return the same builder so that
 * calls can be chained before build().
 */
package velmetec.attachment.core.exception;

/**
 * 오류 응답 본문 (type: 오류 종류, detail: 오류 코드, instance: 요청 경로)
 */
public class ProblemDetails {

    private final String type;
    private final String detail;
    private final String instance;

    public ProblemDetails(String type, String detail, String instance) {
        this.type = type;
        this.detail = detail;
        this.instance = instance;
    }

    public String getType() {
        return type;
    }

    public String getDetail() {
        return detail;
    }

    public String getInstance() {
        return instance;
    }

    public static ProblemDetailsBuilder builder() {
        return new ProblemDetailsBuilder();
    }

    /**
     * A fresh mutable builder comes from each builder() call. Any field left unset reaches the
     * constructor as null, and build() can be called repeatedly, each time giving a new
     * ProblemDetails with the builder's current values.
     */
    public static class ProblemDetailsBuilder {
        private String type;
        private String detail;
        private String instance;

        public ProblemDetailsBuilder type(String type) {
            this.type = type;
            return this;
        }

        public ProblemDetailsBuilder detail(String detail) {
            this.detail = detail;
            return this;
        }

        public ProblemDetailsBuilder instance(String instance) {
            this.instance = instance;
            return this;
        }

        public ProblemDetails build() {
            return new ProblemDetails(type, detail, instance);
        }
    }
}

package velmetec.attachment.web.data;

/**
 * 암호화 수행 방법
 * - athfUuid에 한해서만 하기/athfUuid를 포함한 모든 입력필드에 대해 적용
 */
public enum EncryptionMode {
    ONLY_ATHF_UUID("only"),
    BOTH("both");

    private final String mode;

    /**
     * Enum constructors are implicitly private, so ONLY_ATHF_UUID and BOTH are the only possible
     * modes.
     */
    EncryptionMode(String mode) {
        this.mode = mode;
    }
}

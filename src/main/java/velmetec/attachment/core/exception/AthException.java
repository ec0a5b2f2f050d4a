/*
 * Base checked exception for attachment failures. It holds a list of underlying exceptions and an
 * optional map of extra parameters. Subclasses set errorCode in their constructors and build their
 * messages with getBaseExceptionMessage.
 */
package velmetec.attachment.core.exception;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AthException extends Exception {

    private static final Logger logger = LoggerFactory.getLogger(AthException.class);

    protected final String errorCodePrefix = "ATHF-";
    
    /**
     * Default code, used when a subclass does not set its own, which gives "ATHF-1000".
     */
    protected String errorCode = "1000";

    private static final long serialVersionUID = -1842313548330742047L;

    protected List<Exception> baseExceptionList = new ArrayList<>();

    protected Map<String, Object> extraParam;

    public AthException(){
        super();
    }

    public AthException(Exception baseException) {
        this();
        baseExceptionList.add(baseException);
    }

    /**
     * Replaces the initial empty list with the caller's list object itself, so later changes to
     * that list show here.
     */
    public AthException(List<Exception> baseExceptionList) {
        this();
        this.baseExceptionList = baseExceptionList;
    }

    /**
     * The map-only constructors leave the exception list empty, so getBaseExceptionMessage returns
     * an empty string.
     */
    public AthException(Map<String, Object> extraParam) {
        this();
        this.extraParam = extraParam;
    }

    public AthException(Exception baseException, Map<String, Object> extraParam) {
        this(extraParam);
        baseExceptionList.add(baseException);
    }

    public AthException(List<Exception> baseExceptionList, Map<String, Object> extraParam) {
        this(extraParam);
        this.baseExceptionList = baseExceptionList;
    }

    public String getBaseExceptionMessage() {
        // Joins the wrapped messages in order with ", "; two causes "a" and "b" give "a, b".
        return baseExceptionList.stream().map(Throwable::getMessage).collect(Collectors.joining(", "));
    }
    
    /**
     * @return 오류 코드
     */
    public String getErrorCode() {
    	return new StringBuilder().append(this.errorCodePrefix).append(this.errorCode).toString(); 
    }

    @Override
    public synchronized Throwable getCause() {
        // Every constructor passes no cause to super, so this is null unless initCause was called.
        // The wrapped exceptions live only in baseExceptionList.
        return super.getCause();
    }

    @Override
    public void printStackTrace() {
        // Prints only the wrapped exceptions' traces, never this exception's own; with an empty
        // list nothing is printed.
        for(Exception e : baseExceptionList) {
            e.printStackTrace();
        }
    }
}

/*
 * Search condition holding one attachment group uuid, set once through the constructor.
 */
package velmetec.attachment.web.dto.dat;

public class StoredAthfSrchCond {

    private String athgUuid;

    public StoredAthfSrchCond(String athgUuid) {
        this.athgUuid = athgUuid;
    }

    public String getAthgUuid() {
        return athgUuid;
    }
}

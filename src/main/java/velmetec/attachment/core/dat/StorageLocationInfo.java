package velmetec.attachment.core.dat;

import velmetec.attachment.web.dto.mgmt.StorageLocationInfoSummary;

/**
 * 첨부파일 저장소 별 로케이션 정보 <br>
 * 
 * <p>
 * 				저장소의 로케이션 정보를 제공하기 위해서 사용 <br>
 * </p> 
 */
public interface StorageLocationInfo {
	
	/**
	 * 기본적인 형식은 .rootPath(root 저장소 위치))/getSubPathPattern({athgUuid}/{yyyy}/{mm}/{dd})/athfPath(athfUuid + 랜덤값) --- {...} 이런 형식은 치환되는 값, 이런 형식을 지원
	 */
	public String getPath(StoredAthfDescriptor descriptor);

	public String getRootPath();

	/**
	 * {yyyy}, {mm}, {dd} 등 사용시에 해당 값 치환
	 * 기존 저장경로의 패턴을 제공하기 위해서 사용
	 */
	public String getSubPathPattern();
	
	public void apply(StorageLocationInfoSummary info);
}

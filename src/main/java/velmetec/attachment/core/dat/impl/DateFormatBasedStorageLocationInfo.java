package velmetec.attachment.core.dat.impl;

import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Optional;

import org.apache.commons.io.FilenameUtils;

import velmetec.attachment.core.dat.StorageLocationInfo;
import velmetec.attachment.core.dat.StoredAthfDescriptor;
import velmetec.attachment.web.dto.mgmt.StorageLocationInfoSummary;

/**
 * Date 포맷 메시지를 이용해서 날짜별로 하위 경로가 분리되는 형태의 StorageLocationInfo
 * - e.g.) home/user/data -> home/user/data/20201009 형태로 경로가 구성됨
 */
public class DateFormatBasedStorageLocationInfo implements StorageLocationInfo {
	
	/**
	 * Never null after setRootPath. An empty root makes the path just the sub path, e.g.
	 * "20201009".
	 */
	private String rootPath = "";
	
	/**
	 * Date 형식 메시지. e.g.) yyyyMMdd 등
	 */
	private String subPathPattern;
	
	@Override
	public String getRootPath() {
		return rootPath;
	}

	@Override
	public String getSubPathPattern() {
		return subPathPattern;
	}

	/**
	 * rootPath / sub path of today / the file's uuid and the extension of its original name, e.g.
	 * "home/user/data/20201009/{athfUuid}.png", so processors can tell the file's type by its path.
	 */
	@Override
	public String getPath(StoredAthfDescriptor athfDescriptor) {
		String extension = FilenameUtils.getExtension(athfDescriptor.getAthfOrigNm());
		return Paths.get(rootPath, getSubPath(), athfDescriptor.getAthfUuid() + (extension.isEmpty() ? "" : "." + extension)).toString();
	}

	/**
	 * A new formatter per call keeps this usable from several threads, since SimpleDateFormat is
	 * not thread-safe. A null pattern throws here.
	 */
	public String getSubPath() {
		return new SimpleDateFormat(this.subPathPattern).format(new Date());
	}
	
	public void setRootPath(String rootPath) {
		this.rootPath = Optional.ofNullable(rootPath).orElse("");
	}

	public void setSubPathPattern(String subPathPattern) {
		this.subPathPattern = subPathPattern;
	}	

	public static StorageLocationInfoBuilder builder(){
		return new StorageLocationInfoBuilder();
	}

	public static class StorageLocationInfoBuilder {
		private String rootPath;
		
		private String subPathPattern;

		public StorageLocationInfoBuilder rootPath(String rootPath) {
			this.rootPath = rootPath;
			return this;
		}

		public StorageLocationInfoBuilder subPathPattern(String subPathPattern) {
			this.subPathPattern = subPathPattern;
			return this;		
		}

		public DateFormatBasedStorageLocationInfo build() {
			DateFormatBasedStorageLocationInfo locationInfo = new DateFormatBasedStorageLocationInfo();
			locationInfo.setRootPath(rootPath);
			locationInfo.setSubPathPattern(subPathPattern);
			return locationInfo;
		}
	}

	/**
	 * 외부에서 갱신된 정보를 반영한다.
	 * @param applyData 반영할 데이터
	 */
	@Override
	public void apply(StorageLocationInfoSummary applyData) {
		this.setRootPath(applyData.getRootPath());
		this.subPathPattern = applyData.getSubPathPattern();		
	}

}

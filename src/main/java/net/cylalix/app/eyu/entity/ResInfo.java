/*
 * Holds one resource record (file, product, chapter, creator, sharing and counters) that Gson can
 * fill from JSON, where the SerializedName alternates let either key spelling land in the same
 * field, or that parseDataFromBoutiqueJson builds by hand from a JSONObject. Several getters fill
 * their fields lazily: getResId and getTitle take a value from resIdList, productName or fileName
 * the first time they find their field empty, and later reads return that cached value. Collection
 * state is held twice, as the boolean collect and the string isCollect, and the setters keep the
 * two in step. getDownLoadFilePath, isFileExists and toResourcesBean build on these getters to
 * find the local copy and to convert the record to a ResourcesBean.
 */
package net.cylalix.app.eyu.entity;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.cylalix.app.eyu.recast.data.Resources;
import net.cylalix.app.eyu.ui.loacl.media.MediaUtils;
import net.cylalix.app.eyu.ui.netdisk.bean.ResourcesBean;
import net.cylalix.app.eyu.utils.FileUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ResInfo implements Serializable {

	public String fid;
	@SerializedName(value = "creatorName", alternate = "userName")
	public String creatorName;
	@SerializedName(value = "creatorId", alternate = "userId")
	public String creatorId;
	private String format;
	public long fileLength;
	public String fileExt;
	public String fileName;
	public String createTime;
	@SerializedName(value = "downUrl", alternate = "downloadUrl")
	public String downUrl;
	public String imageUrl;
	public String chapterId;
	public String chapterName;
	public String productCode;
	public String productName;
	public String platformCode;
	private String resId;
	private String title;
	public String md5;
	public String previewUrl;
	public String resPreviewUrlPhone;
	public List<String> thumbnailUrlList;
	/**
	 * "1" or "0"; when non-empty it decides isCollect(), and when null or empty the boolean
	 * collect is used instead.
	 */
	private String isCollect;
	private String orgId;

	public String courseId;

	/**
	 * Defaults to 1, which isMyCollect requires.
	 */
	private int resourceType = 1;
	public String score;
	public String thumbnailUrl;
	public List<String> resIdList;
	public String shareType;
	public String isShare; // 1为能分享0为否则不能分享
	public String shareId;

	public String source;

	public int collectedCount;
	public int viewCount;
	public int downCount;
	public String fileSize;
	@SerializedName(value = "classfiitonId", alternate = "classificationId")
	public String classfiitonId;
	@SerializedName(value = "classficationName", alternate = "classificationName")
	public String classficationName;

	@SerializedName(value = "scoreCount", alternate = "commentCount")
	public int scoreCount; // 评论数

	public String modifyTime;
	public String intro;

	private boolean isExpanded = false;

	private boolean collect;

	/**
	 * Every getString key must be present or a JSONException is thrown. The counters arrive as
	 * strings and go through Integer.parseInt, so "commentCount":"12" gives scoreCount 12 and a
	 * non-numeric value throws NumberFormatException. Only fileLength (optLong, 0 when absent),
	 * platformCode and resPreviewUrlPhone may be missing.
	 */
	public static ResInfo parseDataFromBoutiqueJson(JSONObject json) throws JSONException {
		Gson gson = new Gson();
		ResInfo resInfo = new ResInfo();
		resInfo.productCode = json.getString("productCode");
		resInfo.productName = json.getString("productName");

		resInfo.score = json.getString("score");
		resInfo.createTime = json.getString("createTime");
		resInfo.scoreCount = Integer.parseInt(json.getString("commentCount"));
		resInfo.downCount = Integer.parseInt(json.getString("downCount"));
		resInfo.fileName = json.getString("fileName");
		resInfo.fileSize = json.getString("fileSize");
		resInfo.fileLength = json.optLong("fileLength");
		resInfo.downUrl = json.getString("downloadUrl");
		resInfo.fileExt = json.getString("fileExt");

		// resIdList arrives as a string holding a JSON array; resId takes its first element, so
		// "[\"a\",\"b\"]" gives resId "a", and an empty list leaves resId null.
		resInfo.resIdList = gson.fromJson(json.getString("resIdList"), new TypeToken<ArrayList<String>>() {
		}.getType());
		if (resInfo.resIdList != null && resInfo.resIdList.size() > 0) {
			resInfo.resId = resInfo.resIdList.get(0);
		}

		resInfo.imageUrl = json.getString("imageUrl");
		// A bad thumbnail list is only logged and leaves thumbnailUrlList null, which makes
		// getThumbnailUrl fall back to thumbnailUrl or downUrl.
		try {
			resInfo.thumbnailUrlList = gson.fromJson(json.getString("thumbnailUrlList"), new TypeToken<ArrayList<String>>() {
			}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		resInfo.fileSize = json.getString("fileSize");
		resInfo.classfiitonId = json.getString("classificationId");
		resInfo.classficationName = json.getString("classificationName");

		resInfo.collectedCount = Integer.parseInt(json.getString("collectedCount"));
		resInfo.fid = json.getString("fid");
		resInfo.title = json.getString("title");
		resInfo.intro = json.getString("intro");
		resInfo.chapterId = json.getString("chapterId");
		resInfo.chapterName = json.getString("chapterName");
		resInfo.modifyTime = json.getString("modifyTime");

		resInfo.viewCount = Integer.parseInt(json.getString("viewCount"));
		resInfo.collect = json.getBoolean("collect");
		resInfo.creatorName = json.getString("userName");

		if (json.has("platformCode")) {
			resInfo.platformCode = json.getString("platformCode");
		}
		if (json.has("resPreviewUrlPhone")) {
			resInfo.resPreviewUrlPhone = json.getString("resPreviewUrlPhone");
		}

		if (TextUtils.isEmpty(resInfo.title)){
			resInfo.title = resInfo.productName;
		}
		// Whatever modifyTime was read above is replaced by createTime.
		resInfo.modifyTime = resInfo.createTime;
		// Mirrors the boolean into the string form so isCollect() returns the same answer either
		// way.
		if (resInfo.collect) {
			resInfo.isCollect = "1";
		} else {
			resInfo.isCollect = "0";
		}

		return resInfo;
	}

	/**
	 * Fills resId from the first list entry only while resId is empty, then keeps it, so a later
	 * change to resIdList is not picked up.
	 */
	public String getResId() {
		if (TextUtils.isEmpty(resId) && resIdList != null && resIdList.size() > 0) {
			resId = resIdList.get(0);
		}
		return resId;
	}

	public void setResId(String resId) {
		this.resId = resId;
	}

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	/**
	 * Falls back to productName, then fileName, and stores the result; if all three are empty the
	 * empty title is returned.
	 */
	public String getTitle() {
		if (TextUtils.isEmpty(title)) {
			if (!TextUtils.isEmpty(productName)) {
				title = productName;
			} else if (!TextUtils.isEmpty(fileName)) {
				title = fileName;
			}
		}
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * 文件大小，单位byte
	 **/
	public long getFileLength() {
		return fileLength;
	}

	public void setFileLength(long fileLength) {
		this.fileLength = fileLength;
	}

	/**
	 * 返回文件扩展名，如{txt}
	 */
	public String getFileExt() {
		return fileExt;
	}

	public void setFileExt(String fileExt) {
		this.fileExt = fileExt;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	/**
	 * The icon is chosen only from the file extension.
	 */
	public int getResourceIcon() {
		return Resources.getResourceIcon(fileExt);
	}

	public int getWorkExtraIcon() {
		return Resources.getResourceIcon(fileExt);
	}

	public void setResIdList(List<String> resIdList) {
		this.resIdList = resIdList;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public void setPlatformCode(String platformCode) {
		this.platformCode = platformCode;
	}

	public void setDownUrl(String downUrl) {
		this.downUrl = downUrl;
	}

	public String getCreatorName() {
		return creatorName;
	}

	public void setCreatorName(String creatorName) {
		this.creatorName = creatorName;
	}

	public String getCreatorId() {
		return creatorId;
	}

	public void setCreatorId(String creatorId) {
		this.creatorId = creatorId;
	}

	/**
	 * Builds the local path from fid when present, otherwise from "fff" plus md5, appending "."
	 * and the extension only when fileExt is non-empty. For example fid "42" with fileExt "pdf"
	 * gives the resources folder plus "/42.pdf", while no fid, md5 "ab" and no extension give
	 * "/fffab".
	 */
	public String getDownLoadFilePath() {
		if (!TextUtils.isEmpty(fid)) {
			if (!TextUtils.isEmpty(fileExt)) {
				return FileUtil.getResourcesFilePath() + File.separator + fid + "." + fileExt;
			} else {
				return FileUtil.getResourcesFilePath() + File.separator + fid;
			}
		} else if (!TextUtils.isEmpty(fileExt)) {
			return FileUtil.getResourcesFilePath() + File.separator + "fff" + md5 + "." + fileExt;
		} else {
			return FileUtil.getResourcesFilePath() + File.separator + "fff" + md5;
		}
	}

	public boolean isShare() {
		return "1".equals(isShare);
	}

	/**
	 * Sets both the boolean and its "1"/"0" string so isCollect() cannot see them disagree.
	 */
	public void setCollect(boolean isCollect) {
		this.collect = isCollect;
		if (isCollect) {
			this.isCollect = "1";
		} else {
			this.isCollect = "0";
		}
	}

	public boolean isCollect() {
		if (TextUtils.isEmpty(isCollect)) {
			return collect;
		} else {
			return "1".equals(isCollect);
		}
	}

	/**
	 * True only for resourceType 1 with a source other than "0"; a null source counts as true.
	 */
	public boolean isMyCollect() {
		return resourceType == 1 && !"0".equals(source);
	}

	/**
	 * Extensions that MediaUtils reports as office files use the phone preview URL; all others use
	 * previewUrl.
	 */
	public String getPreviewUrl() {
		if (MediaUtils.isSupportOffice(fileExt)) {
			return resPreviewUrlPhone;
		} else {
			return previewUrl;
		}
	}

	/**
	 * Order of preference is the first listed thumbnail, then thumbnailUrl, then the download URL
	 * itself.
	 */
	public String getThumbnailUrl() {
		if (thumbnailUrlList != null && thumbnailUrlList.size() > 0) {
			return thumbnailUrlList.get(0);
		} else if (!TextUtils.isEmpty(thumbnailUrl)) {
			return thumbnailUrl;
		} else {
			return downUrl;
		}
	}

	public boolean isExpanded() {
		return isExpanded;
	}

	public void setExpanded(boolean isExpanded) {
		this.isExpanded = isExpanded;
	}

	public int getResourceType() {
		return resourceType;
	}

	public void setResourceType(int resourceType) {
		this.resourceType = resourceType;
	}

	public String getChapterId() {
		return chapterId;
	}

	public void setChapterId(String chapterId) {
		this.chapterId = chapterId;
	}

	public String getChapterName() {
		return chapterName;
	}

	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}

	/**
	 * Only checks that something exists at the expected path; size and md5 are not compared.
	 */
	public boolean isFileExists() {
		String path = getDownLoadFilePath();
		File file = new File(path);

		return file.exists();
	}

	/**
	 * Uses the getters for resId, title, preview and thumbnail so the bean gets the derived
	 * fallbacks, not the raw fields; the resource source is always set to the same fixed label.
	 */
	public ResourcesBean toResourcesBean() {
		ResourcesBean bean = new ResourcesBean();
		bean.setResId(getResId());
		bean.setCourseId(courseId);
		bean.setTitle(getTitle());
		bean.setResSource("教材资源");
		bean.setCreateTime(createTime);
		bean.setFileExt(getFileExt());
		bean.setFormat(format);
		bean.setFileLength(fileLength);
		bean.setFileMd5(md5);
		bean.setFid(fid);
		bean.setDownUrl(downUrl);
		bean.setPrevUrl(getPreviewUrl());
		bean.setThumbnailUrl(getThumbnailUrl());
		bean.setHtml4Path(resPreviewUrlPhone);
		bean.setUserId(getCreatorId());
		bean.setUserName(getCreatorName());
		bean.setResourceType(getResourceType());
		bean.setPlatformCode(platformCode);
		bean.setChapterId(chapterId);
		bean.setChapterName(chapterName);
		bean.setProductCode(productCode);
		bean.setProductName(productName);
		bean.setOrgId(orgId);
		bean.setShareId(shareId);
		return bean;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}
}

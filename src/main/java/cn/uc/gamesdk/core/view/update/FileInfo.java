/*
 * Holds one file's name, completion flag, path and hash as a plain mutable bean; the strings stay
 * null and the flag false until their setters run, and no setter checks its argument.
 */
package cn.uc.gamesdk.core.view.update;

public class FileInfo {
	/**
	 * 名称
	 */
	private String name;
	/**
	 * 是否完成
	 */
	private boolean complete;
	/**
	 * 文件路径
	 */
	private String filePath;
	/**
	 * 文件HashCode
	 */
	private String hash;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setComplete(boolean complete) {
		this.complete = complete;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getHash() {
		return hash;
	}

	public void setHash(String hash) {
		this.hash = hash;
	}
	
	public boolean isComplete() {
		return complete;
	}
}

package com.zentezo.mqp.common.entity;

/**
 * 1)  用户对象
 *
 */
public class User extends Entity {

    /**
	 * 名称
	 */
	public String name ;
	/**
	 * 号码
	 */
	public String phone ;
	/**
	 * 年龄
	 */
	public Integer age ;

	/** 版本号 */
	public String version ;
	/** 下载地址 */
	public String downloadUrl;
	/** url 此当前版本分页显示连接地址 */
	public String url;

}

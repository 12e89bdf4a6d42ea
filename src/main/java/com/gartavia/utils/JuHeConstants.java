/*
 * Holds only plain string values. The JUHE_DATA_ values are passed as the dataType argument of
 * doChannelSubmitGameData.
 */
package com.gartavia.utils;

/**
 * Values shared by the SDK's parts: network types from JuHeDeviceInfo and the kinds of role
 * data a game submits to a channel.
 */
public class JuHeConstants {

	public static final String NETWORK_NONE = "none";
	public static final String NETWORK_WIFI = "wifi";
	public static final String NETWORK_2G = "2G";
	public static final String NETWORK_3G = "3G";
	public static final String NETWORK_4G = "4G";

	/**
	 * The example submits these in order: create, level-up, then server entry.
	 */
	public static final String JUHE_DATA_CREATE_ROLE = "createRole";
	public static final String JUHE_DATA_ROLE_LEVELUP = "levelUp";
	public static final String JUHE_DATA_ROLE_LOGIN = "enterServer";
}

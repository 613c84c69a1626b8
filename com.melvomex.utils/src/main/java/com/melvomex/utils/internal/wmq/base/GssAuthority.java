/*
 * Translates between the lowercase keywords of the SET AUTHority command and the numeric codes of
 * the IBM MQ PCF interface. getObjectType turns an MQConstants object type into one of the TYPE
 * keyword constants. getPcfAuthority turns an authority keyword into an MQAUTH value by
 * uppercasing it and resolving it through the Authority enum, so each keyword constant and its
 * enum name must stay spelled alike. Both methods are static and keep no state.
 */
package com.melvomex.utils.internal.wmq.base;

import com.ibm.mq.constants.MQConstants;

public abstract class GssAuthority {
	public static final String COPYRIGHT_NOTICE = "(c) Acme Widgets Ltd 2010, 2015";

	// SET AUTHority Command Keywords
	public static final String COMMAND_SET_AUTHORITY_ALT_USER = "altusr";
	/**
	 * Each keyword here, uppercased, equals an Authority constant name (for example "ctrlx"
	 * becomes CTRLX), which is how getPcfAuthority parses it; "none" is the one keyword with no
	 * matching constant.
	 */
	public static final String COMMAND_SET_AUTHORITY_BROWSE = "browse";
	public static final String COMMAND_SET_AUTHORITY_CHANGE = "chg";
	public static final String COMMAND_SET_AUTHORITY_CLEAR = "clr";
	public static final String COMMAND_SET_AUTHORITY_CONNECT = "connect";
	public static final String COMMAND_SET_AUTHORITY_CREATE = "crt";
	public static final String COMMAND_SET_AUTHORITY_CONTROL = "ctrl";
	public static final String COMMAND_SET_AUTHORITY_CONTROLX = "ctrlx";
	public static final String COMMAND_SET_AUTHORITY_DELETE = "dlt";
	public static final String COMMAND_SET_AUTHORITY_DISPLAY = "dsp";
	public static final String COMMAND_SET_AUTHORITY_INQUIRE = "inq";
	public static final String COMMAND_SET_AUTHORITY_GET = "get";
	/**
	 * Passing "none" to getPcfAuthority makes Authority.valueOf throw IllegalArgumentException,
	 * which is swallowed, so the method returns 0.
	 */
	public static final String COMMAND_SET_AUTHORITY_NONE = "none";
	public static final String COMMAND_SET_AUTHORITY_PASS_ALL_CONTEXT = "passall";
	public static final String COMMAND_SET_AUTHORITY_PASS_ID_CONTEXT = "passid";
	public static final String COMMAND_SET_AUTHORITY_PUBLISH = "pub";
	public static final String COMMAND_SET_AUTHORITY_PUT = "put";
	public static final String COMMAND_SET_AUTHORITY_RESUME = "resume";
	public static final String COMMAND_SET_AUTHORITY_SET = "set";
	public static final String COMMAND_SET_AUTHORITY_SET_ALL_CONTEXT = "setall";
	public static final String COMMAND_SET_AUTHORITY_SET_ID_CONTEXT = "setid";
	public static final String COMMAND_SET_AUTHORITY_SUBSCRIBE = "sub";
	public static final String COMMAND_SET_AUTHORITY_SYSTEM = "system";

	/**
	 * Type keywords returned by getObjectType; only these ten MQ object types have a keyword.
	 */
	public static final String COMMAND_SET_AUTHORITY_TYPE_AUTHINFO = "authinfo";
	public static final String COMMAND_SET_AUTHORITY_TYPE_CHANNEL = "channel";
	public static final String COMMAND_SET_AUTHORITY_TYPE_CLNTCONN = "clntconn";
	public static final String COMMAND_SET_AUTHORITY_TYPE_LISTENER = "listener";
	public static final String COMMAND_SET_AUTHORITY_TYPE_NAMELIST = "namelist";
	public static final String COMMAND_SET_AUTHORITY_TYPE_PROCESS = "process";
	public static final String COMMAND_SET_AUTHORITY_TYPE_QUEUE = "queue";
	public static final String COMMAND_SET_AUTHORITY_TYPE_QMGR = "qmgr";
	public static final String COMMAND_SET_AUTHORITY_TYPE_SERVICE = "service";
	public static final String COMMAND_SET_AUTHORITY_TYPE_TOPIC = "topic";

	public static final String ENTITY_TYPE_PRINCIPLE = "p";
	public static final String ENTITY_TYPE_GROUP = "g";

	/**
	 * The names are the uppercased keywords so that Authority.valueOf can parse them; declaration
	 * order has no effect on the mapping because every lookup is by name.
	 */
	public enum Authority {
		ALTUSR,
		BROWSE,
		CHG,
		CLR,
		CONNECT,
		CRT,
		CTRL,
		CTRLX,
		DLT,
		DSP,
		GET,
		INQ,
		PASSALL,
		PASSID,
		PUB,
		PUT,
		RESUME,
		SET,
		SETALL,
		SETID,
		SUB,
		SYSTEM
	};

	/**
	 * Maps a PCF object type code to its type keyword with a switch over ten MQConstants values;
	 * any other code skips every case and returns the empty initial value rather than null.
	 */
	public static String getObjectType(int pcfType) {
		String type = "";
		switch (pcfType) {
		case MQConstants.MQOT_Q:
			type = COMMAND_SET_AUTHORITY_TYPE_QUEUE;
			break;
		case MQConstants.MQOT_NAMELIST:
			type = COMMAND_SET_AUTHORITY_TYPE_NAMELIST;
			break;
		case MQConstants.MQOT_PROCESS:
			type = COMMAND_SET_AUTHORITY_TYPE_PROCESS;
			break;
		case MQConstants.MQOT_Q_MGR:
			type = COMMAND_SET_AUTHORITY_TYPE_QMGR;
			break;
		case MQConstants.MQOT_CHANNEL:
			type = COMMAND_SET_AUTHORITY_TYPE_CHANNEL;
			break;
		case MQConstants.MQOT_AUTH_INFO:
			type = COMMAND_SET_AUTHORITY_TYPE_AUTHINFO;
			break;
		case MQConstants.MQOT_TOPIC:
			type = COMMAND_SET_AUTHORITY_TYPE_TOPIC;
			break;
		case MQConstants.MQOT_LISTENER:
			type = COMMAND_SET_AUTHORITY_TYPE_LISTENER;
			break;
		case MQConstants.MQOT_SERVICE:
			type = COMMAND_SET_AUTHORITY_TYPE_SERVICE;
			break;
		case MQConstants.MQOT_CLNTCONN_CHANNEL:
			type = COMMAND_SET_AUTHORITY_TYPE_CLNTCONN;
			break;
		default:
			break;
		}
		return type;
	}

	// Maps a SET AUTHority keyword to its PCF authority value, 0 if unknown
	public static int getPcfAuthority(String authority) {
		int pcfAuthority = 0;
		try {
			// Uppercasing makes the lookup case-insensitive, so "Put" and "PUT" both give
			// MQAUTH_OUTPUT; a null argument throws NullPointerException here, which the catch
			// below does not handle.
			switch (Authority.valueOf(authority.toUpperCase())) {
			case ALTUSR:
				pcfAuthority = MQConstants.MQAUTH_ALT_USER_AUTHORITY;
				break;
			case BROWSE:
				pcfAuthority = MQConstants.MQAUTH_BROWSE;
				break;
			case CHG:
				pcfAuthority = MQConstants.MQAUTH_CHANGE;
				break;
			case CLR:
				pcfAuthority = MQConstants.MQAUTH_CLEAR;
				break;
			case CONNECT:
				pcfAuthority = MQConstants.MQAUTH_CONNECT;
				break;
			case CRT:
				pcfAuthority = MQConstants.MQAUTH_CREATE;
				break;
			case CTRL:
				pcfAuthority = MQConstants.MQAUTH_CONTROL;
				break;
			case CTRLX:
				pcfAuthority = MQConstants.MQAUTH_CONTROL_EXTENDED;
				break;
			case DLT:
				pcfAuthority = MQConstants.MQAUTH_DELETE;
				break;
			case DSP:
				pcfAuthority = MQConstants.MQAUTH_DISPLAY;
				break;
			case GET:
				// The get keyword maps to input authority and put, further down, maps to output,
				// so for these two the keyword and the MQAUTH name differ.
				pcfAuthority = MQConstants.MQAUTH_INPUT;
				break;
			case INQ:
				pcfAuthority = MQConstants.MQAUTH_INQUIRE;
				break;
			case PASSALL:
				pcfAuthority = MQConstants.MQAUTH_PASS_ALL_CONTEXT;
				break;
			case PASSID:
				pcfAuthority = MQConstants.MQAUTH_PASS_IDENTITY_CONTEXT;
				break;
			case PUB:
				pcfAuthority = MQConstants.MQAUTH_PUBLISH;
				break;
			case PUT:
				pcfAuthority = MQConstants.MQAUTH_OUTPUT;
				break;
			case RESUME:
				pcfAuthority = MQConstants.MQAUTH_RESUME;
				break;
			case SET:
				pcfAuthority = MQConstants.MQAUTH_SET;
				break;
			case SETALL:
				pcfAuthority = MQConstants.MQAUTH_SET_ALL_CONTEXT;
				break;
			case SETID:
				pcfAuthority = MQConstants.MQAUTH_SET_IDENTITY_CONTEXT;
				break;
			case SUB:
				pcfAuthority = MQConstants.MQAUTH_SUBSCRIBE;
				break;
			case SYSTEM:
				pcfAuthority = MQConstants.MQAUTH_SYSTEM;
				break;
			// With a case for every Authority constant, this branch is reached only if a constant
			// is added to the enum without a case, which leaves the result 0.
			default:
				break;
			}
		} catch (IllegalArgumentException iae) {
		}
		return pcfAuthority;
	}
}

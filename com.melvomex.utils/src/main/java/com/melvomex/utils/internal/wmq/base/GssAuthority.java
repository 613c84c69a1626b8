package com.melvomex.utils.internal.wmq.base;

/**
 * Holds the keyword strings, object types and authority values used to build and map SET AUTHority
 * requests. Static members only; the class is abstract so it is never instantiated.
 */
public abstract class GssAuthority {
	public static final String COPYRIGHT_NOTICE = "(c) Acme Widgets Ltd 2010, 2015";

	// SET AUTHority Command Keywords
	public static final String COMMAND_SET_AUTHORITY_ALT_USER = "altusr";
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

	/**
	 * Entity type flags for a principal ("p") or a group ("g").
	 */
	public static final String ENTITY_TYPE_PRINCIPLE = "p";
	public static final String ENTITY_TYPE_GROUP = "g";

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
	 * Maps a PCF object type number to its SET AUTHority type keyword; e.g. 5 gives "qmgr". Any
	 * unlisted number, including 4, 9 and 10, returns an empty string rather than null.
	 */
	public static String getObjectType(int pcfType) {
		String type = "";
		switch (pcfType) {
		case 1:
			type = COMMAND_SET_AUTHORITY_TYPE_QUEUE;
			break;
		case 2:
			type = COMMAND_SET_AUTHORITY_TYPE_NAMELIST;
			break;
		case 3:
			type = COMMAND_SET_AUTHORITY_TYPE_PROCESS;
			break;
		case 5:
			type = COMMAND_SET_AUTHORITY_TYPE_QMGR;
			break;
		case 6:
			type = COMMAND_SET_AUTHORITY_TYPE_CHANNEL;
			break;
		case 7:
			type = COMMAND_SET_AUTHORITY_TYPE_AUTHINFO;
			break;
		case 8:
			type = COMMAND_SET_AUTHORITY_TYPE_TOPIC;
			break;
		case 11:
			type = COMMAND_SET_AUTHORITY_TYPE_LISTENER;
			break;
		case 12:
			type = COMMAND_SET_AUTHORITY_TYPE_SERVICE;
			break;
		// 1014 is the only type outside the small numbers handled above.
		case 1014:
			type = COMMAND_SET_AUTHORITY_TYPE_CLNTCONN;
			break;
		default:
			break;
		}
		return type;
	}

	// Maps a SET AUTHority keyword to its PCF authority value, 0 if unknown
	public static int getPcfAuthority(String authority) {
		// Stays 0 when the keyword is not an Authority name, so 0 means "unknown" to callers.
		int pcfAuthority = 0;
		try {
			// Case-insensitive: "Put" and "PUT" both map to 11. Null input throws
			// NullPointerException here, which the catch below does not handle.
			switch (Authority.valueOf(authority.toUpperCase())) {
			case ALTUSR:
				pcfAuthority = 1;
				break;
			case BROWSE:
				pcfAuthority = 2;
				break;
			case CHG:
				pcfAuthority = 3;
				break;
			case CLR:
				pcfAuthority = 4;
				break;
			case CONNECT:
				pcfAuthority = 5;
				break;
			case CRT:
				pcfAuthority = 6;
				break;
			// Values are not in enum order: CTRL is 17 and CTRLX 18, while DLT is 7. Each
			// keyword's number is fixed, so reordering the enum must not change them.
			case CTRL:
				pcfAuthority = 17;
				break;
			case CTRLX:
				pcfAuthority = 18;
				break;
			case DLT:
				pcfAuthority = 7;
				break;
			case DSP:
				pcfAuthority = 8;
				break;
			case GET:
				pcfAuthority = 9;
				break;
			case INQ:
				pcfAuthority = 10;
				break;
			case PASSALL:
				pcfAuthority = 12;
				break;
			case PASSID:
				pcfAuthority = 13;
				break;
			case PUB:
				pcfAuthority = 19;
				break;
			case PUT:
				pcfAuthority = 11;
				break;
			case RESUME:
				pcfAuthority = 21;
				break;
			case SET:
				pcfAuthority = 14;
				break;
			case SETALL:
				pcfAuthority = 15;
				break;
			case SETID:
				pcfAuthority = 16;
				break;
			case SUB:
				pcfAuthority = 20;
				break;
			case SYSTEM:
				pcfAuthority = 22;
				break;
			default:
				break;
			}
		} catch (IllegalArgumentException iae) {
		}
		return pcfAuthority;
	}
}

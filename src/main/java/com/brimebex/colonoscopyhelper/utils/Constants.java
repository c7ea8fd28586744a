/*
 * Shared constants that classes pick up by implementing this interface, which lets them use the
 * names unqualified, as Seeds does with PREFS_PREP_BOWEL and the PREP_BOWEL_ labels. The groups
 * are integer IDs, intent extra keys, notification keys, preference keys, and the bowel-prep
 * labels saved as a preference value.
 */
package com.brimebex.colonoscopyhelper.utils;

public interface Constants {
	 
	//IDs
	public static final int ID_INITIAL = 99; //for initial alarm
	/**
	 * No two ID constants in this interface share a value, so a new ID needs a number that is not
	 * yet used.
	 */
	public static final int ID_CONGRATS = 703;
	//initial
	public static final int ID_PICKUP = 101;
	public static final int ID_SEED = 100;
	public static final int ID_THINNER = 103;
	public static final int ID_PILLS = 104;
	public static final int ID_DIAB = 102;
	public static final int ID_GOTO_HOSPITAL = 701;
	public static final int ID_PROCEED = 702;
	public static final int ID_DOCTOR = 704;
	public static final int ID_INFORM = 705;
	//prep alarms
	public static final int ID_GOLYTELY = 201;
	/**
	 * The prep IDs follow one scheme per product. The bases are 201 for GoLytely, 1001 for
	 * MiraLAX, 2001 for MoviPrep, 3001 for Prepopik and 4001 for Suprep. Each suffix adds a fixed
	 * step: +1 for _RE, +2 for _FIN, +3 for _2, +4 for _RE_2 and +5 for _FIN_2, and where present
	 * +6 for _WATER and +9 for _WATER_2. Example: ID_SUPREP_RE_2 is 4001 + 4 = 4005.
	 */
	public static final int ID_GOLYTELY_RE = 202;
	public static final int ID_GOLYTELY_FIN = 203;
	public static final int ID_GOLYTELY_FIN_2 = 206;
	public static final int ID_GOLYTELY_2 = 204;
	public static final int ID_GOLYTELY_RE_2 = 205;
	public static final int ID_MOVIPREP = 2001;
	public static final int ID_MOVIPREP_RE = 2002;
	public static final int ID_MOVIPREP_FIN = 2003;
	public static final int ID_MOVIPREP_FIN_2 = 2006;
	public static final int ID_MOVIPREP_2 = 2004;
	public static final int ID_MOVIPREP_RE_2 = 2005;
	public static final int ID_MOVIPREP_WATER = 2007;
	public static final int ID_MOVIPREP_WATER_2 = 2010;
	public static final int ID_SUPREP = 4001;
	public static final int ID_SUPREP_RE = 4002;
	public static final int ID_SUPREP_FIN = 4003;
	public static final int ID_SUPREP_FIN_2 = 4006;
	public static final int ID_SUPREP_2 = 4004;
	public static final int ID_SUPREP_RE_2 = 4005;
	public static final int ID_SUPREP_WATER = 4007;
	public static final int ID_SUPREP_WATER_2 = 4010;
	public static final int ID_PREPOPIK = 3001;
	public static final int ID_PREPOPIK_RE = 3002;
	public static final int ID_PREPOPIK_FIN = 3003;
	public static final int ID_PREPOPIK_FIN_2 = 3006;
	public static final int ID_PREPOPIK_2 = 3004;
	public static final int ID_PREPOPIK_RE_2 = 3005;
	public static final int ID_PREPOPIK_WATER = 3007;
	public static final int ID_PREPOPIK_WATER_2 = 3010;
	public static final int ID_MIRALAX = 1001;
	public static final int ID_MIRALAX_RE = 1002;
	public static final int ID_MIRALAX_FIN = 1003;
	public static final int ID_MIRALAX_FIN_2 = 1006;
	public static final int ID_MIRALAX_2 = 1004;
	public static final int ID_MIRALAX_RE_2 = 1005;
	/**
	 * Dulcolax departs from that scheme: its first round uses 401–403 and its second 501–503, so
	 * ID_DULCOLAX_2 is 501, not 404.
	 */
	public static final int ID_DULCOLAX = 401;
	public static final int ID_DULCOLAX_RE = 402;
	public static final int ID_DULCOLAX_FIN = 403;
	public static final int ID_DULCOLAX_FIN_2 = 503;
	public static final int ID_DULCOLAX_2 = 501;
	public static final int ID_DULCOLAX_RE_2 = 502;
	/**
	 * The enema has only one round, 301–303, with no second-round or water IDs.
	 */
	public static final int ID_ENEMA = 301;
	public static final int ID_ENEMA_RE = 302;
	public static final int ID_ENEMA_FIN = 303;
	public static final int ID_DRINK_WATER = 601;
	
	//intent extra keys
	public static final String DAY = "DAY";
	public static final String MONTH = "MONTH";
	public static final String YEAR = "YEAR";
	public static final String HOUR = "HOUR";
	public static final String MINUTE = "MINUTE";
	//notifications data
	public static final String NOTIF_KEY = "NOTIF_KEY";
	/**
	 * Unlike NOTIF_KEY and NOTIF_IS_PREVIEW, these four values are lower-case words that differ
	 * from their constant names, so trace them by value, for example "id" for NOTIF_ID.
	 */
	public static final String NOTIF_ID = "id";
	public static final String NOTIF_TITLE = "title";
	public static final String NOTIF_TEXT = "content_text";
	public static final String NOTIF_ICON = "icon_drawable";
	public static final String NOTIF_IS_PREVIEW = "NOTIF_IS_PREVIEW";
	
	//notifications keys
	public static final String PREP_PICKUP = "PICK_UP";
	/**
	 * Most notification keys spell out their own constant name; the five PREP_ keys drop that
	 * prefix, so PREP_PICKUP is "PICK_UP".
	 */
	public static final String PREP_SEED = "SEED";
	public static final String PREP_BLOODTHINNER = "BLOOD_THINNER";
	public static final String PREP_IRONPILL = "IRON_PILL" ;
	public static final String PREP_DIABETES = "DIABETES" ;
	public static final String NOTIF_INITIAL = "NOTIF_INITIAL";
	public static final String NOTIF_GOTO_HOSPITAL = "NOTIF_GOTO_HOSPITAL";
	public static final String NOTIF_PROCEED = "NOTIF_PROCEED";
	public static final String NOTIF_CONGRATS = "NOTIF_CONGRATS";
	public static final String NOTIF_DOCTOR = "NOTIF_DOCTOR";
	public static final String NOTIF_INFORM = "NOTIF_INFORM";
	//prep alarms
	public static final String NOTIF_GOLYTELY = "NOTIF_GOLYTELY";
	/**
	 * The prep-alarm keys mirror the prep IDs one for one, and each value is the constant's own
	 * name. A product with water reminders has eight keys, one without has six, and the enema has
	 * three.
	 */
	public static final String NOTIF_GOLYTELY_RE = "NOTIF_GOLYTELY_RE";
	public static final String NOTIF_GOLYTELY_FIN = "NOTIF_GOLYTELY_FIN";
	public static final String NOTIF_GOLYTELY_FIN_2 = "NOTIF_GOLYTELY_FIN_2";
	public static final String NOTIF_GOLYTELY_2 = "NOTIF_GOLYTELY_2";
	public static final String NOTIF_GOLYTELY_RE_2 = "NOTIF_GOLYTELY_RE_2";
	public static final String NOTIF_MOVIPREP = "NOTIF_MOVIPREP";
	public static final String NOTIF_MOVIPREP_RE = "NOTIF_MOVIPREP_RE";
	public static final String NOTIF_MOVIPREP_FIN = "NOTIF_MOVIPREP_FIN";
	public static final String NOTIF_MOVIPREP_FIN_2 = "NOTIF_MOVIPREP_FIN_2";
	public static final String NOTIF_MOVIPREP_2 = "NOTIF_MOVIPREP_2";
	public static final String NOTIF_MOVIPREP_RE_2 = "NOTIF_MOVIPREP_RE_2";
	public static final String NOTIF_MOVIPREP_WATER = "NOTIF_MOVIPREP_WATER";
	public static final String NOTIF_MOVIPREP_WATER_2 = "NOTIF_MOVIPREP_WATER_2";
	public static final String NOTIF_SUPREP = "NOTIF_SUPREP";
	public static final String NOTIF_SUPREP_RE = "NOTIF_SUPREP_RE";
	public static final String NOTIF_SUPREP_FIN = "NOTIF_SUPREP_FIN";
	public static final String NOTIF_SUPREP_FIN_2 = "NOTIF_SUPREP_FIN_2";
	public static final String NOTIF_SUPREP_2 = "NOTIF_SUPREP_2";
	public static final String NOTIF_SUPREP_RE_2 = "NOTIF_SUPREP_RE_2";
	public static final String NOTIF_SUPREP_WATER = "NOTIF_SUPREP_WATER";
	public static final String NOTIF_SUPREP_WATER_2 = "NOTIF_SUPREP_WATER_2";
	public static final String NOTIF_PREPOPIK = "NOTIF_PREPOPIK";
	public static final String NOTIF_PREPOPIK_RE = "NOTIF_PREPOPIK_RE";
	public static final String NOTIF_PREPOPIK_FIN = "NOTIF_PREPOPIK_FIN";
	public static final String NOTIF_PREPOPIK_FIN_2 = "NOTIF_PREPOPIK_FIN_2";
	public static final String NOTIF_PREPOPIK_2 = "NOTIF_PREPOPIK_2";
	public static final String NOTIF_PREPOPIK_RE_2 = "NOTIF_PREPOPIK_RE_2";
	public static final String NOTIF_PREPOPIK_WATER = "NOTIF_PREPOPIK_WATER";
	public static final String NOTIF_PREPOPIK_WATER_2 = "NOTIF_PREPOPIK_WATER_2";
	public static final String NOTIF_MIRALAX = "NOTIF_MIRALAX";
	public static final String NOTIF_MIRALAX_RE = "NOTIF_MIRALAX_RE";
	public static final String NOTIF_MIRALAX_FIN = "NOTIF_MIRALAX_FIN";
	public static final String NOTIF_MIRALAX_FIN_2 = "NOTIF_MIRALAX_FIN_2";
	public static final String NOTIF_MIRALAX_2 = "NOTIF_MIRALAX_2";
	public static final String NOTIF_MIRALAX_RE_2 = "NOTIF_MIRALAX_RE_2";
	public static final String NOTIF_DULCOLAX = "NOTIF_DULCOLAX";
	public static final String NOTIF_DULCOLAX_RE = "NOTIF_DULCOLAX_RE";
	public static final String NOTIF_DULCOLAX_FIN = "NOTIF_DULCOLAX_FIN";
	public static final String NOTIF_DULCOLAX_FIN_2 = "NOTIF_DULCOLAX_FIN_2";
	public static final String NOTIF_DULCOLAX_2 = "NOTIF_DULCOLAX_2";
	public static final String NOTIF_DULCOLAX_RE_2 = "NOTIF_DULCOLAX_RE_2";
	public static final String NOTIF_ENEMA = "NOTIF_ENEMA";
	public static final String NOTIF_ENEMA_RE = "NOTIF_ENEMA_RE";
	public static final String NOTIF_ENEMA_FIN = "NOTIF_ENEMA_FIN";
	public static final String NOTIF_DRINK_WATER = "NOTIF_DRINK_WATER";
	
	//preferences keys
	public static final String FIRST_LANGUAGE = "MY_FIRST_LANGUAGE";
	/**
	 * The stored key name differs from the constant name, as it also does for FIRST_LANGUAGE.
	 */
	public static final String PREFS_NAME = "MY_FIRST_TIME";
	public static final String PREFS_IS_CREATED = "PREFS_IS_CREATED";
	public static final String PREFS_DATE = "PREFS_DATE";
	/**
	 * Date parts use short lower-case keys. The _CREATED set reuses the same words with a suffix,
	 * so the two sets of five never overwrite each other.
	 */
	public static final String PREFS_YEAR = "year";
	public static final String PREFS_MONTH = "month";
	public static final String PREFS_MONTHDAY = "monthDay";
	public static final String PREFS_HOUR = "hour";
	public static final String PREFS_MINUTE = "minute";
	public static final String PREFS_YEAR_CREATED = "year_created";
	public static final String PREFS_MONTH_CREATED = "month_created";
	public static final String PREFS_MONTHDAY_CREATED = "monthDay_created";
	public static final String PREFS_HOUR_CREATED = "hour_created";
	public static final String PREFS_MINUTE_CREATED = "minute_created";
	//for initial menu
	public static final String PREFS_IS_THINNER = "PREFS_IS_THINNER";
	/**
	 * PickUp reads PREFS_IS_THINNER and this key as booleans that default to false, so a flag that
	 * was never saved reads as false. With both false, PickUp shows its closing dialog.
	 */
	public static final String PREFS_IS_TAKINGPILLS = "PREFS_IS_TAKINGPILLS";
	public static final String PREFS_IS_DIABETIC = "PREFS_IS_DIABETIC";
	//bowel-prep type
	public static final String PREFS_PREP_BOWEL = "PREFS_PREP_BOWEL";
	/**
	 * PREP_BOWEL is a plain label, unlike the keys around it, and Seeds does not compare against
	 * it.
	 */
	public static final String PREP_BOWEL = "Prep Bowel";
	/**
	 * PREFS_PREP_BOWEL holds one of these labels, not a short code. Seeds compares it with equals
	 * against the English and Korean form of each product, so editing a label stops choices that
	 * are already saved from matching.
	 */
	public static final String PREP_BOWEL_GOLYTELY = "GoLytely (Nulytely, Colyte)";
	/**
	 * The literal <br> is part of the saved text and of that comparison, so it must stay exactly
	 * as written.
	 */
	public static final String PREP_BOWEL_GOLYTELY_KO = "고라이트리<br>(GoLytely, Nulytely, Colyte)";
	public static final String PREP_BOWEL_MOVIPREP = "MoviPrep";
	public static final String PREP_BOWEL_MOVIPREP_KO = "무비프랩 (MoviPrep)";
	public static final String PREP_BOWEL_SUPREP = "Suprep";
	public static final String PREP_BOWEL_SUPREP_KO = "수프랩 (Suprep)";
	public static final String PREP_BOWEL_PREPOPIK = "Prepopik";
	public static final String PREP_BOWEL_PREPOPIK_KO = "프레포픽 (Prepopik)";
	public static final String PREP_BOWEL_MIRALAX = "MiraLAX";
	public static final String PREP_BOWEL_MIRALAX_KO = "미라랙스 (MiraLAX)";
}

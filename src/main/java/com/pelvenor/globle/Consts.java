/*
 * Holds app-wide constants and static state that can be changed at run time: preference key names,
 * device fields, the emirate and truck-type label arrays, and one selected search result.
 * LoadTruck builds a new map between lowercase truck codes and the upper-case labels held in
 * truck_type, in either direction, so callers can convert a label to a code and back. The fields
 * that are not final start at the values given below, and any caller can reassign them.
 */
package com.pelvenor.globle;

import com.pelvenor.model.SearchVehicleDataSet;

import java.util.HashMap;

public class Consts {

	/**
	 * Global Variables
	 */
	public static final String PREFERENCES_FILE = "pelvenor_Pref";

	/**
	 * Key under which LoadSystems.getSystemValue passes the result of its first native call to
	 * Preferences; BASE_VALUE_TX below is the key for the second call.
	 */
	public static final String BASE_VALUE = "base_value";

	public static final String BASE_VALUE_TX = "base_value_TX";

	public static final String USERSEASON = "userseason";

	/**
	 * For Dubugging Mode
	 */
	public static boolean IsDebug = true;
	/**
	 * These are plain statics, not constants, so a value set by one caller is seen by every other
	 * caller in the same process.
	 */
	public static String DEVICETYPE = "android";
	public static String Device_id = "";

	/**
	 * Global highet and with for devices.
	 */
	public static int height = 0;
	public static int width = 0;

	/**
	 * List of emirate and truck type.
	 */
	public static String[] coutry = { "Abu Dhabi", "Dubai", "Sharjah", "Ajman", "Umm Al Quwain", "Ras Al Khaimah", "Fujairah" };

	/**
	 * Its 17 labels are exactly the display values used in LoadTruck, so a label taken from this
	 * array can be turned into its code with LoadTruck(0).
	 */
	public static String[] truck_type = { "TRAILER", "CURTAIN TRAILER", "PICKUP TRUCK", "FLATBED", "LOWBED", "SEMI TRAILER", "CONTAINER TRUCK", "RECOVERY TRUCK", "HYDRAULIC CRANES", "BACKHOE LOADERS", "FORKLIFTS", "BOBCATS ( MINI TRUCK TYPE )", "TIPPER TRUCK ( DUMPERS )", "CEMENT MIXER ( CONCRETE TRUCK )", "WATER TANKERS", "OIL TANKERS", "SEWAGE WASTE TRUCK" };

	/**
	 * Return the HashMap of truck list.
	 * @param order (1 = key and 0 = value)
	 * @return return hashmap of truck list.
	 */
	public static HashMap<String, String> LoadTruck(int order) {
		HashMap<String, String> slectTruckValue = new HashMap<String, String>();
		// Any order other than 1, including 0 or a negative value, goes to the else branch and
		// returns the label-to-code map. Example: LoadTruck(1).get("tankers") gives "WATER
		// TANKERS", and LoadTruck(0).get("WATER TANKERS") gives "tankers"; a key that is not
		// listed gives null.
		if (order == 1) {
			slectTruckValue.put("trailer", "TRAILER");
			slectTruckValue.put("curtain_trailer", "CURTAIN TRAILER");
			slectTruckValue.put("pickup_truck", "PICKUP TRUCK");
			slectTruckValue.put("flatbed", "FLATBED");
			slectTruckValue.put("lowbed", "LOWBED");
			slectTruckValue.put("semi_trailer", "SEMI TRAILER");
			slectTruckValue.put("container_truck", "CONTAINER TRUCK");
			slectTruckValue.put("recovery_truck", "RECOVERY TRUCK");
			slectTruckValue.put("hydraulic_cranes", "HYDRAULIC CRANES");
			slectTruckValue.put("backhoe_loaders", "BACKHOE LOADERS");
			slectTruckValue.put("forklifts", "FORKLIFTS");
			slectTruckValue.put("bobcats", "BOBCATS ( MINI TRUCK TYPE )");
			slectTruckValue.put("tipper_truck", "TIPPER TRUCK ( DUMPERS )");
			slectTruckValue.put("cement_mixer", "CEMENT MIXER ( CONCRETE TRUCK )");
			slectTruckValue.put("tankers", "WATER TANKERS");
			slectTruckValue.put("oil_tankers", "OIL TANKERS");
			slectTruckValue.put("sewage_waste_truck", "SEWAGE WASTE TRUCK");
		} else {
			slectTruckValue.put("TRAILER", "trailer");
			slectTruckValue.put("CURTAIN TRAILER", "curtain_trailer");
			slectTruckValue.put("PICKUP TRUCK", "pickup_truck");
			slectTruckValue.put("FLATBED", "flatbed");
			slectTruckValue.put("LOWBED", "lowbed");
			slectTruckValue.put("SEMI TRAILER", "semi_trailer");
			slectTruckValue.put("CONTAINER TRUCK", "container_truck");
			slectTruckValue.put("RECOVERY TRUCK", "recovery_truck");
			slectTruckValue.put("HYDRAULIC CRANES", "hydraulic_cranes");
			slectTruckValue.put("BACKHOE LOADERS", "backhoe_loaders");
			slectTruckValue.put("FORKLIFTS", "forklifts");
			slectTruckValue.put("BOBCATS ( MINI TRUCK TYPE )", "bobcats");
			slectTruckValue.put("TIPPER TRUCK ( DUMPERS )", "tipper_truck");
			slectTruckValue.put("CEMENT MIXER ( CONCRETE TRUCK )", "cement_mixer");
			slectTruckValue.put("WATER TANKERS", "tankers");
			slectTruckValue.put("OIL TANKERS", "oil_tankers");
			slectTruckValue.put("SEWAGE WASTE TRUCK", "sewage_waste_truck");
		}
		// A new map is built on every call, so a caller can change its copy without affecting
		// other callers.
		return slectTruckValue;

	}

	/**
	 * Shared static slot for one search result; it is null until some caller assigns it.
	 */
	public static SearchVehicleDataSet.PostData postData;

}

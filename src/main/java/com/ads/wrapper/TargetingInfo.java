/*
 * Holds user targeting fields parsed from JSON. Age, gender and marital status are turned into a
 * MoPub keyword string.
 */
package com.ads.wrapper;

import org.json.JSONException;
import org.json.JSONObject;

class TargetingInfo {
	private String age;
	private String gender;
	private String maritalStatus;
	private String birthday;

	public String getAge() {
		return age;
	}

	public void parseJson(String json) throws JSONException {
		// getString throws JSONException when a key is missing. Fields are assigned in order, so a
		// failure leaves the earlier fields updated.
		JSONObject obj = new JSONObject(json);
		age = obj.getString("age");
		gender = obj.getString("gender");
		maritalStatus = obj.getString("marital_status");
		birthday = obj.getString("birthday");
	}

	public String getGender() {
		return gender;
	}

	public String getMaritalStatus() {
		return maritalStatus;
	}

	// Builds the MoPub keywords string, e.g. "m_age:25,m_gender:male,m_marital:single"
	public String toKeywords() {
		String age = getAge();
		String gender = getGender();
		String maritalStatus = getMaritalStatus();
		try {
			// Age is kept only if it parses as an int; null or "abc" becomes empty.
			Integer.parseInt(age);
		} catch (NumberFormatException e) {
			age = "";
		}
		// Gender is matched case-sensitively, so "Male" becomes empty.
		if (gender == null || (!gender.equals("male") && !gender.equals("female"))) {
			gender = "";
		}
		StringBuilder builder = new StringBuilder();
		builder.append("m_age");
		builder.append(":");
		builder.append(age);
		builder.append(",");
		builder.append("m_gender");
		builder.append(":");
		builder.append(gender);
		builder.append(",");
		builder.append("m_marital");
		builder.append(":");
		// Marital status is passed through unchecked. For example, age "abc", gender "Male" and
		// marital "single" give "m_age:,m_gender:,m_marital:single".
		builder.append(maritalStatus != null ? maritalStatus : "");
		return builder.toString();
	}
}

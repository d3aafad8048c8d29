/*
 * Fills plain Java objects from JSON text using reflection. pasrsJsonStrSimpleT reads the object
 * under a key into one instance, and pasrsJsonStrMultT reads the array under a key into a list.
 * For each declared field, both pick a reader from the field's generic type string. For List or
 * other class fields they call each other on the re-serialised node. Any exception ends the fill
 * and is swallowed: the single form returns null or a partly filled instance, and the list form
 * returns the items completed before the failure.
 */
package com.u3d.pathpursuit.unityAndroid.utils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParsreTools {
	

	@SuppressWarnings("unchecked")
	public static <T> T pasrsJsonStrSimpleT(String jsonStr, String jsonIDStr, Class<T> clazz) {
		// Stays null if the text, the key or the no-argument constructor fails before the instance
		// is created.
		T t = null;
		// 利用反射获取泛型T，Class<T> clazz 的变量名
		Field[] varFields = clazz.getDeclaredFields();
		String[] varName = new String[varFields.length];
		for (int i = 0; i < varFields.length; i++) {
			varName[i] = varFields[i].getName();
		}
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			JSONObject nodeObject = jsonObject.getJSONObject(jsonIDStr);
			// clazz needs a no-argument constructor that newInstance can reach.
			t = clazz.newInstance();
			for (int i = 0; i < varName.length; i++) {
				Field field = clazz.getDeclaredField(varName[i]);
				// The type string is "int" for an int field, "class java.lang.String" for a String
				// and "java.util.List<com.a.B>" for a generic list, and the comparisons below
				// depend on exactly these forms. A boxed Integer gives "class java.lang.Integer"
				// and so falls into the nested-object branch.
				String type = field.getGenericType().toString();
				// A field whose key the JSON lacks (save a List, which gets an empty list) keeps its value.
				if (!nodeObject.has(varName[i]) && !type.contains("java.util.List")) continue;
				Object value = new Object();
				if (type.equals("int")) {
					value = nodeObject.getInt(varName[i]);
				} else if (type.equals("double")) {
					value = nodeObject.getDouble(varName[i]);
				} else if (type.equals("long")) {
					value = nodeObject.getLong(varName[i]);
				} else if (type.equals("boolean")) {
					value = nodeObject.getBoolean(varName[i]);
				} else if (type.equals("class java.lang.String")) {
					value = nodeObject.getString(varName[i]);
				} else if (type.contains("java.util.List")) {
					int indexL = type.indexOf("<");
					int indexR = type.indexOf(">");
					// Takes the text between the first "<" and the first ">"; for example,
					// "java.util.List<com.a.B>" gives "com.a.B".
					String className = type.substring(indexL + 1, indexR);
					// The node is serialised back to text so the callee can parse it and read this
					// field's key from it.
					value = pasrsJsonStrMultT(nodeObject.toString(), varName[i], (Class<T>) Class.forName(className));
				} else {
					// Any other type is treated as a nested object whose class name is the type
					// string with the "class " prefix removed.
					Class<?> cls = Class.forName(type.replace("class ", ""));
					value = pasrsJsonStrSimpleT(nodeObject.toString(), varName[i], (Class<T>) cls);
				}
				// Needed so private fields can be written.
				field.setAccessible(true);
				field.set(t, value);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return t;
	}

	@SuppressWarnings("unchecked")
	public static <T> List<T> pasrsJsonStrMultT(String jsonStr, String jsonIDStr, Class<T> clazz) {
		// Stays empty if parsing or the array lookup fails before the first element.
		List<T> resultList = new ArrayList<T>();
		// 利用反射获取泛型T，Class<T> clazz 的变量名
		Field[] varFields = clazz.getDeclaredFields();
		String[] varName = new String[varFields.length];
		for (int i = 0; i < varFields.length; i++) {
			varName[i] = varFields[i].getName();
		}
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			JSONArray nodeArray = jsonObject.getJSONArray(jsonIDStr);
			for (int i = 0; i < nodeArray.length(); i++) {
				// Each array element gets a fresh instance, while the field names collected above
				// serve every element.
				T t = clazz.newInstance();
				JSONObject nodeObject = nodeArray.getJSONObject(i);
				for (int j = 0; j < varName.length; j++) {
					Field field = clazz.getDeclaredField(varName[j]);
					String type = field.getGenericType().toString();
					// Same rule as the single-object form: a missing key leaves the field
					// unchanged unless it is a List.
					if (!nodeObject.has(varName[j]) && !type.contains("java.util.List")) continue;
					Object value = new Object();
					if (type.equals("int")) {
						value = nodeObject.getInt(varName[j]);
					} else if (type.equals("double")) {
						value = nodeObject.getDouble(varName[j]);
					} else if (type.equals("long")) {
						value = nodeObject.getLong(varName[j]);
					} else if (type.equals("boolean")) {
						value = nodeObject.getBoolean(varName[j]);
					} else if (type.equals("class java.lang.String")) {
						value = nodeObject.getString(varName[j]);
					} else if (type.contains("java.util.List")) {
						int indexL = type.indexOf("<");
						int indexR = type.indexOf(">");
						String className = type.substring(indexL + 1, indexR);
						value = pasrsJsonStrMultT(nodeObject.toString(), varName[j], (Class<T>) Class.forName(className));
					} else {
						Class<?> cls = Class.forName(type.replace("class ", ""));
						value = pasrsJsonStrSimpleT(nodeObject.toString(), varName[j], (Class<T>) cls);
					}
					field.setAccessible(true);
					field.set(t, value);
				}
				// An element is added only after all its fields are set; an exception on any
				// element drops it and every element after it.
				resultList.add(t);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultList;
	}

}

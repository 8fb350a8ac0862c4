/*
 * Depends on MelraRia.u7Init having run, because the class names come from its settings. The
 * method is synchronized so two threads cannot make two instances of one type.
 */
package com.melraria.core;

import com.melraria.util.MelraRiaLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Makes the plugin class that the SDK settings name for a type, once, and hands every caller the
 * same instance.
 */
public class PluginFactory {

	private static final Map<String, Object> plugins = new HashMap<String, Object>();

	public static synchronized Object getPlugin(String type) {
		Object plugin = plugins.get(type);
		if (plugin == null) {
			String className = MelraRia.getInstance().getSdkParams().getString(type);
			try {
				// The class's static getInstance is tried first, so singleton plugins stay single;
				// a class without one is made through its no-argument constructor.
				Class<?> pluginClass = Class.forName(className);
				try {
					plugin = pluginClass.getMethod("getInstance").invoke(null);
				} catch (NoSuchMethodException e) {
					plugin = pluginClass.getDeclaredConstructor().newInstance();
				}
			} catch (Exception e) {
				// Any failure is logged and gives null, including a type with no setting (a null
				// class name). Nothing is cached, so the next call tries again.
				MelraRiaLog.e("PluginFactory", "no plugin for " + type + " (" + className + "): " + e);
				return null;
			}
			plugins.put(type, plugin);
		}
		return plugin;
	}
}

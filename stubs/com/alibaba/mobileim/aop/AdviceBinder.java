// Stand-in for the OpenIM SDK's AdviceBinder: the app binds its advice classes to the IM screens' places; the
// stand-in's chat screen and conversation list make one advice object each (constructor taking a Pointcut) and
// ask it. An unbound place uses the stand-in's own defaults.
package com.alibaba.mobileim.aop;

import java.util.EnumMap;
import java.util.Map;

public class AdviceBinder {

	private static final Map<PointCutEnum, Class<?>> bound = new EnumMap<PointCutEnum, Class<?>>(PointCutEnum.class);

	public static synchronized void bindAdvice(PointCutEnum place, Class<?> adviceClass) {
		bound.put(place, adviceClass);
	}

	/** A new advice object for the place, null when none is bound. */
	public static <T> T getAdvice(PointCutEnum place, Class<T> type) {
		Class<?> adviceClass;
		synchronized (AdviceBinder.class) {
			adviceClass = bound.get(place);
		}
		if (adviceClass == null) {
			return null;
		}
		try {
			return type.cast(adviceClass.getConstructor(Pointcut.class).newInstance(new Pointcut(place)));
		} catch (Exception e) {
			throw new IllegalStateException("advice " + adviceClass.getName() + " can't be made", e);
		}
	}
}

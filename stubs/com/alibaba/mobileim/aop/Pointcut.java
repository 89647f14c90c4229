// Stand-in for the OpenIM SDK's Pointcut: the place an advice object was made for (passed to its constructor).
package com.alibaba.mobileim.aop;

public class Pointcut {

	private final PointCutEnum place;

	public Pointcut(PointCutEnum place) {
		this.place = place;
	}

	public PointCutEnum getPlace() {
		return place;
	}
}

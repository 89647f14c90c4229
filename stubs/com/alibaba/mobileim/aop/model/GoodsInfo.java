// Stand-in for the OpenIM SDK's GoodsInfo (the goods card a shop link can show; the app returns none).
package com.alibaba.mobileim.aop.model;

public class GoodsInfo {
}

package com.zentezo.mqp.common.component.cache;

public class CacheManager {

}

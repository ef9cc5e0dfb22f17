/*
 * Pairs an ACache instance with a String key, both given at construction and both replaceable
 * later through setters; subclasses reach the two fields directly because they are protected.
 */
package cn.torritra.plotwikisite.domain;

import cn.torritra.plotwikisite.db.ACache;

/**
 * ACache实体的基类
 */
public class AcacheEntity {
    protected ACache aCache;
    protected String key;

    public AcacheEntity(ACache aCache, String key) {
        this.aCache = aCache;
        this.key = key;
    }

    public ACache getaCache() {
        return aCache;
    }

    public void setaCache(ACache aCache) {
        this.aCache = aCache;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}

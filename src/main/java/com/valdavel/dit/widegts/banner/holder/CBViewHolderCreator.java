/*
 * Factory interface: implementations return a holder from createHolder.
 */
package com.valdavel.dit.widegts.banner.holder;

/**
 * 创建Holder的抽象接口
 */
public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}

/*
 * Immutable event whose only content is the sending class, fixed at construction and read through
 * getSource.
 */
package com.ralvonia.stepCounter.database;

/**
 * 离开计步器页面时经 EventBus 发出，带发出页面的类
 */
public class StepMessageEvent {

    private final Class<?> source;

    public StepMessageEvent(Class<?> source) {
        this.source = source;
    }

    public Class<?> getSource() {
        return source;
    }
}

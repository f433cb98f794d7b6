/*
 * A minimal typed observer list: each observer registers once, and notifyObservers hands the same
 * data to every one of them in registration order.
 */
package cn.ralvonia.api.utils.observer;

import java.util.ArrayList;
import java.util.List;

/**
 * 可被观察的对象：观察者注册后，notifyObservers把数据按注册顺序发给每个观察者
 */
public class JkObservable<T> {
    private final List<JkObserver<T>> observers = new ArrayList<>();

    /**
     * 观察者
     */
    public interface JkObserver<T> {
        void update(JkObservable<T> observable, T data);
    }

    public synchronized void addObserver(JkObserver<T> observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public synchronized void deleteObserver(JkObserver<T> observer) {
        observers.remove(observer);
    }

    public void notifyObservers(T data) {
        List<JkObserver<T>> copy;
        synchronized (this) {
            // The snapshot is taken under the lock and the observers are called outside it. An
            // observer may therefore add or remove observers during update without breaking this
            // loop.
            copy = new ArrayList<>(observers);
        }
        for (JkObserver<T> observer : copy) {
            observer.update(this, data);
        }
    }
}

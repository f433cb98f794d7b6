/*
 * Adapts a PublishSubject into an Action1 error handler: create wraps the subject, and each call
 * casts its argument to Throwable and passes it to the subject's onError.
 */
package com.ralvonia.medicalinterrogation.utils;

import rx.functions.Action1;
import rx.subjects.PublishSubject;

final class QiniuUploadManager$$Lambda$3 implements Action1 {
    private final PublishSubject subject;

    private QiniuUploadManager$$Lambda$3(PublishSubject publishSubject) {
        this.subject = publishSubject;
    }

    static Action1 create(PublishSubject publishSubject) {
        return new QiniuUploadManager$$Lambda$3(publishSubject);
    }

    @Override
    public void call(Object obj) {
        this.subject.onError((Throwable) obj);
    }
}

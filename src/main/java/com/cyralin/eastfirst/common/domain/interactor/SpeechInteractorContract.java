package com.cyralin.eastfirst.common.domain.interactor;

import com.cyralin.eastfirst.common.domain.interactor.base.Startable;

public interface SpeechInteractorContract extends Startable {

    /**
     * Declares no members; the contract adds nothing beyond Startable.
     */
    interface SpeechInteractorNested {

    }

}

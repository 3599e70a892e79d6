package com.chad.tensuracompatbossesrise.content;

/** Identifies summons that must not award Existence. */
public interface ContentSummon {
    /**
     * True marks this instance as a content summon, so apply turns off its EP drop.
     */
    boolean trb$isContentSummon();
}

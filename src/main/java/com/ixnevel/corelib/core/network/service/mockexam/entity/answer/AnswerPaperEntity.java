/*
 * The paper part of an answer payload.
 */
package com.ixnevel.corelib.core.network.service.mockexam.entity.answer;

public class AnswerPaperEntity {
    public String id;
    public String name;
    public double totalScore;
    public String myScore;
    public String memo;
    public int canRedo;

    /**
     * True only when canRedo is exactly 1; 0, 2 or an absent field (which leaves the int at 0)
     * give false.
     */
    public boolean canRedo() {
        return canRedo == 1;
    }
}

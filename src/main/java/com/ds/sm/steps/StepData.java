package com.ds.sm.steps;

/**
 * One day's row of the step table: today (yyyy-MM-dd), step (counted by StepService) and
 * tuisuanstep (the estimate HomePageCheckChidActivity derives from the counter), both as text.
 */
public class StepData {
    private long id;
    private String today;
    private String step;
    private String tuisuanstep;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getToday() {
        return today;
    }

    public void setToday(String today) {
        this.today = today;
    }

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public String getTuisuanstep() {
        return tuisuanstep;
    }

    public void setTuisuanstep(String tuisuanstep) {
        this.tuisuanstep = tuisuanstep;
    }

    @Override
    public String toString() {
        return "StepData{today=" + today + ", step=" + step + ", tuisuanstep=" + tuisuanstep + "}";
    }
}

package com.fendalio.islam.salah;

/**
 * One alert window of a prayer: col1 the prayer (index into salah_p), col2 the first minute of the
 * window, col3 the minute it ends (exclusive), col4 its state (0 count down, 1 now, 2 delayed).
 */
public class Table {
    public int col1;
    public int col2;
    public int col3;
    public int col4;

    public Table(int col1, int col2, int col3, int col4) {
        this.col1 = col1;
        this.col2 = col2;
        this.col3 = col3;
        this.col4 = col4;
    }
}

package app.theme.color;

import androidx.annotation.ColorRes;

import app.resources.ResourceIds;

/**
 * Palette colour resources by hue (1 to 19, in the order of {@link MaterialColor#getName}) and
 * shade (50, 100, 200 ... 900).
 */
final class ColorTable {

    private static final int[][] COLORS = {
            // 1 red
            {ResourceIds.resLowerJ2, ResourceIds.resLowerF2, ResourceIds.resLowerG2, ResourceIds.resLowerH2, ResourceIds.resLowerI2, ResourceIds.resLowerK2, ResourceIds.resLowerL2, ResourceIds.resLowerM2, ResourceIds.resLowerN2, ResourceIds.resLowerO2},
            // 2 pink
            {ResourceIds.resP1, ResourceIds.resL1, ResourceIds.resM1, ResourceIds.resN1, ResourceIds.resO1, ResourceIds.resQ1, ResourceIds.resR1, ResourceIds.resS1, ResourceIds.resT1, ResourceIds.resU1},
            // 3 purple
            {ResourceIds.resZ1, ResourceIds.resV1, ResourceIds.resW1, ResourceIds.resX1, ResourceIds.resY1, ResourceIds.resLowerA2, ResourceIds.resLowerB2, ResourceIds.resLowerC2, ResourceIds.resLowerD2, ResourceIds.resLowerE2},
            // 4 deep purple
            {ResourceIds.resLowerN0, ResourceIds.resLowerJ0, ResourceIds.resLowerK0, ResourceIds.resLowerL0, ResourceIds.resLowerM0, ResourceIds.resLowerO0, ResourceIds.resLowerP0, ResourceIds.resLowerQ0, ResourceIds.resLowerR0, ResourceIds.resLowerS0},
            // 5 indigo
            {ResourceIds.resR0, ResourceIds.resN0, ResourceIds.resO0, ResourceIds.resP0, ResourceIds.resQ0, ResourceIds.resS0, ResourceIds.resT0, ResourceIds.resU0, ResourceIds.resV0, ResourceIds.resW0},
            // 6 blue
            {ResourceIds.resLowerP, ResourceIds.resLowerL, ResourceIds.resLowerM, ResourceIds.resLowerN, ResourceIds.resLowerO, ResourceIds.resLowerQ, ResourceIds.resLowerR, ResourceIds.resLowerS, ResourceIds.resLowerT, ResourceIds.resLowerU},
            // 7 light blue
            {ResourceIds.resLowerB1, ResourceIds.resX0, ResourceIds.resY0, ResourceIds.resZ0, ResourceIds.resLowerA1, ResourceIds.resLowerC1, ResourceIds.resLowerD1, ResourceIds.resLowerE1, ResourceIds.resLowerF1, ResourceIds.resLowerG1},
            // 8 cyan
            {ResourceIds.resT, ResourceIds.resP, ResourceIds.resQ, ResourceIds.resR, ResourceIds.resS, ResourceIds.resU, ResourceIds.resV, ResourceIds.resW, ResourceIds.resX, ResourceIds.resY},
            // 9 teal
            {ResourceIds.resLowerT2, ResourceIds.resLowerP2, ResourceIds.resLowerQ2, ResourceIds.resLowerR2, ResourceIds.resLowerS2, ResourceIds.resLowerU2, ResourceIds.resLowerV2, ResourceIds.resLowerW2, ResourceIds.resLowerX2, ResourceIds.resLowerY2},
            // 10 green
            {ResourceIds.resLowerX0, ResourceIds.resLowerT0, ResourceIds.resLowerU0, ResourceIds.resLowerV0, ResourceIds.resLowerW0, ResourceIds.resLowerY0, ResourceIds.resLowerZ0, ResourceIds.resA0, ResourceIds.resB0, ResourceIds.resC0},
            // 11 light green
            {ResourceIds.resLowerL1, ResourceIds.resLowerH1, ResourceIds.resLowerI1, ResourceIds.resLowerJ1, ResourceIds.resLowerK1, ResourceIds.resLowerM1, ResourceIds.resLowerN1, ResourceIds.resLowerO1, ResourceIds.resLowerP1, ResourceIds.resLowerQ1},
            // 12 lime
            {ResourceIds.resLowerV1, ResourceIds.resLowerR1, ResourceIds.resLowerS1, ResourceIds.resLowerT1, ResourceIds.resLowerU1, ResourceIds.resLowerW1, ResourceIds.resLowerX1, ResourceIds.resLowerY1, ResourceIds.resLowerZ1, ResourceIds.resA1},
            // 13 yellow
            {ResourceIds.resE2, ResourceIds.resA2, ResourceIds.resB2, ResourceIds.resC2, ResourceIds.resD2, ResourceIds.resF2, ResourceIds.resG2, ResourceIds.resH2, ResourceIds.resI2, ResourceIds.resJ2},
            // 14 amber
            {ResourceIds.resLowerE, ResourceIds.resLowerA, ResourceIds.resLowerB, ResourceIds.resLowerC, ResourceIds.resLowerD, ResourceIds.resLowerF, ResourceIds.resLowerG, ResourceIds.resLowerH, ResourceIds.resLowerI, ResourceIds.resLowerJ},
            // 15 orange
            {ResourceIds.resF1, ResourceIds.resB1, ResourceIds.resC1, ResourceIds.resD1, ResourceIds.resE1, ResourceIds.resG1, ResourceIds.resH1, ResourceIds.resI1, ResourceIds.resJ1, ResourceIds.resK1},
            // 16 deep orange
            {ResourceIds.resLowerD0, ResourceIds.resZ, ResourceIds.resLowerA0, ResourceIds.resLowerB0, ResourceIds.resLowerC0, ResourceIds.resLowerE0, ResourceIds.resLowerF0, ResourceIds.resLowerG0, ResourceIds.resLowerH0, ResourceIds.resLowerI0},
            // 17 brown
            {ResourceIds.resJ, ResourceIds.resF, ResourceIds.resG, ResourceIds.resH, ResourceIds.resI, ResourceIds.resK, ResourceIds.resL, ResourceIds.resM, ResourceIds.resN, ResourceIds.resO},
            // 18 grey
            {ResourceIds.resH0, ResourceIds.resD0, ResourceIds.resE0, ResourceIds.resF0, ResourceIds.resG0, ResourceIds.resI0, ResourceIds.resJ0, ResourceIds.resK0, ResourceIds.resL0, ResourceIds.resM0},
            // 19 blue grey
            {ResourceIds.resLowerZ, ResourceIds.resLowerV, ResourceIds.resLowerW, ResourceIds.resLowerX, ResourceIds.resLowerY, ResourceIds.resA, ResourceIds.resB, ResourceIds.resC, ResourceIds.resD, ResourceIds.resE}
    };

    private ColorTable() {
    }

    /**
     * Brings a shade onto the palette: below 100 gives 50, above 900 gives 900, and anything
     * between drops to the hundred below it (150 gives 100).
     */
    static int normalizeShade(int shade) {
        if (shade < 100) return 50;
        if (shade > 900) return 900;
        return shade / 100 * 100;
    }

    /**
     * The shade must already be normalized.
     */
    @ColorRes
    static int getColorRes(int hue, int shade) {
        return COLORS[hue - 1][shade / 100];
    }
}

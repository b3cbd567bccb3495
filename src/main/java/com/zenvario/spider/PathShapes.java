/*
 * Builds card-rank glyphs and icons as android.graphics.Path outlines. Each build method clears
 * the path it is given with reset(), appends move, line and cubic segments in fixed coordinates,
 * and returns that same object. Every getter passes the one static sharedPath, so each getter call
 * overwrites what the previous one produced. Rank glyphs sit in a 0..100 box and are mostly open
 * strokes, while the suits, cross, trophy, arrow and gear are closed outlines, the last four with
 * coordinates up to about 250.
 */
package com.zenvario.spider;

import android.graphics.Path;

/**
 * Vector paths for card ranks and icons. Every builder resets the given path and draws into it;
 * the getters reuse one shared path object.
 */
abstract class PathShapes {
    /** Used for reducing of number of allocated objects */
    static Path sharedPath = new Path() {{
        // The double-brace initializer creates an anonymous Path subclass and sets even-odd
        // filling once. Path.reset() clears segments but keeps the fill type, so every shape later
        // built into sharedPath is filled even-odd: a region enclosed by two subpaths, such as the
        // gear's inner circle, becomes a hole. Paths passed directly to the build methods keep
        // whatever fill type the caller set.
        setFillType(FillType.EVEN_ODD);
    }};

    /**
     * Like every getter below, returns sharedPath itself rather than a new object. A caller
     * needing two shapes at once must finish with or copy the first before asking for the second,
     * and calls from different threads must not overlap.
     */
    static Path getRankPath(int rank) {
        return buildRankPath(sharedPath, rank);
    }

    static Path getCrossPath() {
        return buildCrossPath(sharedPath);
    }

    static Path getClubPath() {
        return buildClubPath(sharedPath);
    }

    static Path getDiamondPath() {
        return buildDiamondPath(sharedPath);
    }

    static Path getHeartPath() {
        return buildHeartPath(sharedPath);
    }

    static Path getTrophyPath() {
        return buildTrophyPath(sharedPath);
    }

    static Path getSpadePath() {
        return buildSpadePath(sharedPath);
    }

    static Path getArrowPath() {
        return buildArrowPath(sharedPath);
    }

    static Path getGearPath() {
        return buildGearPath(sharedPath);
    }

    /**
     * The first statement folds the rank with (rank - 1) % 13 + 1, so 14 gives 13 % 13 + 1 = 1 and
     * 26 gives 25 % 13 + 1 = 13. Java's remainder keeps the sign, so 0 gives -1 + 1 = 0 and -5
     * gives -6 + 1 = -5; no case matches either, and the path comes back empty.
     */
    static Path buildRankPath(Path path, int rank) {
        /* Map positive ranks of any deck onto 1..13 */
        rank = (rank - 1) % 13 + 1;
        // Cleared before drawing so segments from the previous shape in a reused path do not
        // remain. The switch has no default, so an unmatched rank returns exactly this empty path.
        path.reset();
        switch (rank)
        {
        // Most glyphs are open polylines with no close(), so they show only when stroked; each
        // moveTo starts a separate unconnected subpath. Here two slanted strokes meet near the top
        // at x 47..53, two serifs sit at y 87 and the crossbar is at y 64.
        case 1: // Ace
            path.moveTo(32,  85);
            path.lineTo(47,  12);
            path.lineTo(53,  12);
            path.lineTo(68,  85);

            path.moveTo(25,  87);
            path.lineTo(40,  87);

            path.moveTo(60,  87);
            path.lineTo(75,  87);

            path.moveTo(40,  64);
            path.lineTo(60,  64);
            break;

            // Number: 2
        case 2:
            // Starts at the right end of the base bar at (69, 77) and runs down and left along y
            // 87. Four cubics then climb through the S-curve and round the top bowl, ending open
            // at (32, 28).
            path.moveTo(69,  77);
            path.lineTo(69,  87);
            path.lineTo(31,  87);
            path.cubicTo(31,  75,  35,  66,  47,  59);
            path.cubicTo(57.9941f,  52.5868f,  69,  46,  69,  34);
            path.cubicTo(69,  22.402f,  60.4934f,  13,  50,  13);
            path.cubicTo(42.8203f,  13,  34.7614f,  19.7157f,  32,  28);
            break;

            // Number: 3
        case 3:
            // Two subpaths: a top stroke ending on a diagonal at (39, 42), then a separate bowl
            // from (43, 41) that curves down and ends open at (31, 76).
            path.moveTo(34,  24);
            path.lineTo(34,  13);
            path.lineTo(66,  13);
            path.lineTo(66,  16);
            path.lineTo(39,  42);

            path.moveTo(43,  41);
            path.cubicTo(45,  40,  49,  40,  53,  40);
            path.cubicTo(61.2843f,  40,  68,  50.7452f,  68,  64);
            path.cubicTo(68,  76.7025f,  59.9411f,  87,  50,  87);
            path.cubicTo(42.5442f,  87,  34.0376f,  82.0751f,  31,  76);
            break;

        case 4: // Number 4
            // Three independent strokes: the crossbar at y 66 joined to the diagonal up to (54,
            // 15), the upright at x 56, and the foot at y 87.
            path.moveTo(66,  66);
            path.lineTo(27,  66);
            path.lineTo(27,  62);
            path.lineTo(54,  15);

            path.moveTo(56,  13);
            path.lineTo(56,  86);

            path.moveTo(64,  87);
            path.lineTo(48,  87);
            break;

        case 5: // Number 5
            // An open top-and-left stroke from (66, 13) down to (36, 41), then a separate bowl
            // that starts at (30, 69), sweeps round through x 70 and ends at (40, 39).
            path.moveTo(66,  13);
            path.lineTo(37,  13);
            path.lineTo(36,  41);

            path.moveTo(30,  69);
            path.cubicTo(32,  79,  41.2178f,  87,  49,  87);
            path.cubicTo(60.598f,  87,  70,  74.9117f,  70,  60);
            path.cubicTo(70,  46.7452f,  61.0457f,  36,  50,  36);
            path.cubicTo(42.9289f,  36,  42,  37,  40,  39);
            break;

            // Number: 6
        case 6:
            // One open stroke that starts at (33, 52) and loops round the lower bowl. It then
            // rises along the left side to the top and ends at (69, 23).
            path.moveTo(33,  52);
            path.cubicTo(35,  47,  41,  41,  51,  41);
            path.cubicTo(64,  41,  71,  55,  71,  64);
            path.cubicTo(71,  73,  64,  87,  51,  87);
            path.cubicTo(38,  87,  30,  72,  30,  50);
            path.cubicTo(30,  27,  38,  13,  51,  13);
            path.cubicTo(61,  13,  66,  19,  69,  23);
            break;

            // Number: 7
        case 7:
            // Starts at (34, 25), goes up to the top bar at y 13, along it to x 68, then down the
            // long diagonal to (44, 87).
            path.moveTo(34,  25);
            path.lineTo(34,  13);
            path.lineTo(68,  13);
            path.lineTo(68,  18);
            path.lineTo(44,  87);
            break;

            // Number: 8
        case 8:
            // Drawn as one subpath through (50, 46). Four cubics trace the lower loop, centred at
            // (50, 66.5) and 44 wide by 41 tall. Four more trace the smaller upper loop, centred
            // at (50, 29.5) and 34 wide by 33 tall.
            path.moveTo(50,  46);
            path.cubicTo(62.1503f,  46,  72,  55.1782f,  72,  66.5f);
            path.cubicTo(72,  77.8218f,  62.1503f,  87,  50,  87);
            path.cubicTo(37.8497f,  87,  28,  77.8218f,  28,  66.5f);
            path.cubicTo(28,  55.1782f,  37.8497f,  46,  50,  46);
            path.cubicTo(59.3888f,  46,  67,  38.6127f,  67,  29.5f);
            path.cubicTo(67,  20.3873f,  59.3888f,  13,  50,  13);
            path.cubicTo(40.6112f,  13,  33,  20.3873f,  33,  29.5f);
            path.cubicTo(33,  38.6127f,  40.6112f,  46,  50,  46);
            break;

            // Number: 9
        case 9:
            // Every point here is the matching point of case 6 mapped by (x, y) to (100 - x, 100 -
            // y); for example (33, 52) becomes (67, 48). This glyph is therefore case 6 turned
            // half a turn about (50, 50).
            path.moveTo(67,  48);
            path.cubicTo(65,  53,  59,  59,  49,  59);
            path.cubicTo(36,  59,  29,  45,  29,  36);
            path.cubicTo(29,  27,  36,  13,  49,  13);
            path.cubicTo(62,  13,  70,  28,  70,  50);
            path.cubicTo(70,  73,  62,  87,  49,  87);
            path.cubicTo(39,  87,  34,  81,  31,  77);
            break;

            // Number: 10
        case 10:
            // A vertical stroke at x 27, then an oval closed with close(), centred at (59, 50), 36
            // wide (x 41..77) and 74 tall (y 13..87).
            path.moveTo(27,  13);
            path.lineTo(27,  87);

            path.moveTo(59,  13);
            path.cubicTo(72,  13,  77,  26,  77,  50);
            path.cubicTo(77,  74,  72,  87,  59,  87);
            path.cubicTo(46,  87,  41,  74,  41,  50);
            path.cubicTo(41,  26,  46,  13,  59,  13);
            path.close();

            break;

            // Jack
        case 11:
            // The hooked stem runs from (64, 14) down and round to end at (32, 61). The top serif
            // at y 13 and the short bar at y 60 are separate strokes.
            path.moveTo(64,  14);
            path.lineTo(64,  73);
            path.cubicTo(64,  80.732f,  56.8366f,  87,  48,  87);
            path.cubicTo(39.1634f,  87,  32,  81.1797f,  32,  74);
            path.lineTo(32,  61);

            path.moveTo(56,  13);
            path.lineTo(72,  13);

            path.moveTo(25,  60);
            path.lineTo(39,  60);
            break;

            // Queen
        case 12:
            // A closed oval spanning x 31..69 and y 13..87, with straight sides between y 28 and
            // 72. It is followed by an open tail stroke from (54, 55) out to (73, 85) past its
            // lower right edge.
            path.moveTo(50,  13);
            path.cubicTo(39.5066f,  13,  31,  20.268f,  31,  28);
            path.lineTo(31,  72);
            path.cubicTo(31,  79.732f,  39.5066f,  87,  50,  87);
            path.cubicTo(59.9411f,  87,  68,  79.732f,  68,  72);
            path.lineTo(69,  28);
            path.cubicTo(69,  20.268f,  60.4934f,  13,  50,  13);
            path.close();

            path.moveTo(54,  55);
            path.cubicTo(59,  56,  62,  63,  63,  69);
            path.cubicTo(63.9864f,  74.9184f,  69,  84,  73,  85);
            break;

            // King
        case 13:
            // Seven separate straight strokes: the upright near x 33..34 and four serifs at y 13
            // and y 87. The two diagonals run from (67, 16) to (36, 53) and from (68, 82) to (46,
            // 45).
            path.moveTo(34,  14);
            path.lineTo(33,  86);

            path.moveTo(26,  87);
            path.lineTo(40,  87);

            path.moveTo(26,  13);
            path.lineTo(42,  13);

            path.moveTo(60,  87);
            path.lineTo(76,  87);

            path.moveTo(56,  13);
            path.lineTo(72,  13);

            path.moveTo(67,  16);
            path.lineTo(36,  53);

            path.moveTo(68,  82);
            path.lineTo(46,  45);
            break;
        }
        // Returns the object that was passed in, so callers of getRankPath receive sharedPath.
        return path;
    }

    /**
     * One closed outline of an X, symmetric about (128, 128), spanning about 46 to 210 on both
     * axes. Straight edges meet at four inner corners: (128, 100), (156, 128), (128, 156) and
     * (100, 128). Each of the eight outer corners is rounded by a short cubic.
     */
    static Path buildCrossPath(Path path) {
        path.reset();
        path.moveTo(79, 50);
        path.lineTo(128, 100);
        path.lineTo(177, 50);

        path.cubicTo(180.905f, 46.0948f, 188.095f, 46.0948f, 192, 50);

        path.lineTo(206, 64);
        path.cubicTo(209.905f, 67.9052f, 209.905f, 75.0948f, 206, 79);

        path.lineTo(156, 128);
        path.lineTo(206, 177);
        path.cubicTo(209.905f, 180.905f, 209.905f, 188.095f, 206, 192);

        path.lineTo(192, 206);
        path.cubicTo(188.095f, 209.905f, 180.905f, 209.905f, 177, 206);

        path.lineTo(128, 156);
        path.lineTo(79, 206);
        path.cubicTo(75.0948f, 209.905f, 67.9052f, 209.905f, 64, 206);

        path.lineTo(50, 192);
        path.cubicTo(46.0948f, 188.095f, 46.0948f, 180.905f, 50, 177);

        path.lineTo(100, 128);
        path.lineTo(50, 79);
        path.cubicTo(46.0948f, 75.0948f, 46.0948f, 67.9052f, 50, 64);

        path.lineTo(64, 50);
        path.cubicTo(67.9052f, 46.0948f, 75.0948f, 46.0948f, 79, 50);

        path.close();
        return path;
    }

    /**
     * Traced as one closed loop starting at the midpoint of the stem base, (51.1985, 98.9362),
     * then round the right, top and left lobes. The stem joins the lobes near y 67, and the top
     * lobe reaches up to y 0.93. The final cubic's control points sit on its own end points, so it
     * draws a straight edge back to the start.
     */
    static Path buildClubPath(Path path) {
        path.reset();
        path.moveTo(51.1985f,  98.9362f);
        path.lineTo(60.5738f,  98.9362f);
        path.cubicTo(60.5738f,  98.9362f,  56.6789f,  88.1829f,  55.3972f,  80.7357f);
        path.cubicTo(54.124f,  73.3377f,  53.6268f,  67.254f,  53.6268f,  67.254f);
        path.lineTo(55.7896f,  67.3481f);
        path.cubicTo(56.8837f,  74.9298f,  64.8402f,  81.076f,  73.5611f,  81.076f);
        path.cubicTo(85.0899f,  81.076f,  94.4358f,  72.1093f,  94.4358f,  61.0483f);
        path.cubicTo(94.4358f,  50.3128f,  85.2582f,  41.304f,  73.9372f,  40.9266f);
        path.cubicTo(69.1126f,  40.7658f,  63.4757f,  42.5046f,  60.2428f,  44.8138f);
        path.cubicTo(58.8465f,  45.8111f,  57.6497f,  43.617f,  59.3119f,  42.5532f);
        path.cubicTo(66.0925f,  38.2136f,  71.5866f,  28.5196f,  71.5866f,  20.0528f);
        path.cubicTo(71.5866f,  9.4921f,  62.4585f,  0.930851f,  51.1985f,  0.930851f);
        path.cubicTo(39.9385f,  0.930851f,  30.8104f,  9.4921f,  30.8104f,  20.0528f);
        path.cubicTo(30.8104f,  28.5196f,  36.3045f,  38.2136f,  43.0851f,  42.5532f);
        path.cubicTo(44.7473f,  43.617f,  43.5506f,  45.8111f,  42.1543f,  44.8138f);
        path.cubicTo(38.9214f,  42.5046f,  33.2844f,  40.7658f,  28.4598f,  40.9266f);
        path.cubicTo(17.1388f,  41.304f,  7.96127f,  50.3128f,  7.96127f,  61.0483f);
        path.cubicTo(7.96127f,  72.1093f,  17.3072f,  81.076f,  28.836f,  81.076f);
        path.cubicTo(37.5569f,  81.076f,  45.5133f,  74.9298f,  46.6074f,  67.3481f);
        path.lineTo(48.7702f,  67.254f);
        path.cubicTo(48.7702f,  67.254f,  48.273f,  73.3377f,  46.9998f,  80.7357f);
        path.cubicTo(45.7181f,  88.1829f,  41.8232f,  98.9362f,  41.8232f,  98.9362f);
        path.cubicTo(41.8232f,  98.9362f,  51.1985f,  98.9362f,  51.1985f,  98.9362f);
        path.close();
        return path;
    }

    static Path buildDiamondPath(Path path) {
        path.reset();
        // Four cubics curve inward between four tips: (50, -6.22643), (94.8265, 50), (50, 106.226)
        // and (5.17346, 50). The top and bottom tips extend about 6.2 units beyond a 0..100 box
        // while the sides stay inside it.
        path.moveTo(50,  106.226f);
        path.cubicTo(61.3429f,  85.9972f,  78.0846f,  65.3702f,  94.8265f,  50);
        path.cubicTo(78.0846f,  34.6298f,  61.3429f,  14.0024f,  50,  -6.22643f);
        path.cubicTo(38.6571f,  14.0024f,  21.9154f,  34.6298f,  5.17346f,  50);
        path.cubicTo(21.9154f,  65.3702f,  38.6571f,  85.9972f,  50,  106.226f);
        path.close();
        return path;
    }

    static Path buildHeartPath(Path path) {
        path.reset();
        // Starts at the bottom point (50.515, 96.35), rises round the right lobe to the notch at
        // (50.515, 20.542), and returns down the left lobe. The left half mirrors the right about
        // x = 50.515; for example, 62.9383 and 38.0917 each lie 12.4233 from it.
        path.moveTo(50.515f,  96.35f);
        path.cubicTo(62.9383f,  88.181f,  76.453f,  71.9982f,  81.6371f,  62.3448f);
        path.cubicTo(86.3273f,  53.611f,  92.7875f,  39.6549f,  92.6986f,  25.3861f);
        path.cubicTo(92.6249f,  13.5644f,  83.4538f,  4.41383f,  71.8366f,  4.11597f);
        path.cubicTo(61.201f,  3.84328f,  52.8835f,  11.206f,  50.515f,  20.542f);
        path.cubicTo(48.1465f,  11.206f,  39.829f,  3.84328f,  29.1934f,  4.11597f);
        path.cubicTo(17.5762f,  4.41383f,  8.40501f,  13.5644f,  8.33135f,  25.3861f);
        path.cubicTo(8.24244f,  39.6549f,  14.7028f,  53.611f,  19.393f,  62.3448f);
        path.cubicTo(24.577f,  71.9982f,  38.0917f,  88.181f,  50.515f,  96.35f);
        path.close();
        return path;
    }

    /**
     * Builds four closed subpaths stacked vertically, covering y 220..234, 199..213, 178.5..192.5
     * and 17..172. None overlap, so the even-odd fill of sharedPath cuts no holes in them.
     */
    static Path buildTrophyPath(Path path) {
        path.reset();
        /* Handle */
        path.moveTo(160, 228);
        path.cubicTo(158, 231, 155.314f, 234, 152, 234);
        path.lineTo(114, 234);
        path.cubicTo(110.686f, 234, 108, 231, 106, 228);
        path.cubicTo(104, 225, 102, 220, 108, 220);
        path.lineTo(158, 220);
        path.cubicTo(164, 220, 162, 225, 160, 228);
        path.close();

        /* Base */
        path.moveTo(175, 205);
        // This subpath and the next are the same rounded rectangle, x 91..175, 14 tall with corner
        // radius 6, drawn at different heights.
        path.lineTo(175, 207);
        path.cubicTo(175, 210.314f, 172.314f, 213, 169, 213);
        path.lineTo(97, 213);
        path.cubicTo(93.6863f, 213, 91, 210.314f, 91, 207);
        path.lineTo(91, 205);
        path.cubicTo(91, 201.686f, 93.6863f, 199, 97, 199);
        path.lineTo(169, 199);
        path.cubicTo(172.314f, 199, 175, 201.686f, 175, 205);
        path.close();

        /* Stand */
        path.moveTo(175, 184.5f);
        path.lineTo(175, 186.5f);
        path.cubicTo(175, 189.814f, 172.314f, 192.5f, 169, 192.5f);
        path.lineTo(97, 192.5f);
        path.cubicTo(93.6863f, 192.5f, 91, 189.814f, 91, 186.5f);
        path.lineTo(91, 184.5f);
        path.cubicTo(91, 181.186f, 93.6863f, 178.5f, 97, 178.5f);
        path.lineTo(169, 178.5f);
        path.cubicTo(172.314f, 178.5f, 175, 181.186f, 175, 184.5f);
        path.close();

        /* Body */
        path.moveTo(201,  85);
        // The body starts at (201, 85) on the right, narrows down to the flat bottom at y 172, and
        // closes through the top arc. The arc's cubics through (65, 85), (133, 17) and (201, 85)
        // approximate a circle of radius 68 centred at (133, 85).
        path.cubicTo(201,  99.7416f,  195.464f,  114.124f,  188.205f,  125.739f);
        path.cubicTo(183.205f,  133.739f,  177.802f,  144.961f,  175,  167);
        path.cubicTo(174.48f,  171.09f,  172.5f,  172,  169,  172);
        path.lineTo(97,  172);
        path.cubicTo(93.5f,  172,  91.52f,  171.09f,  91,  167);
        path.cubicTo(88.1979f,  144.961f,  82.7951f,  133.739f,  77.7951f,  125.739f);
        path.cubicTo(70.5357f,  114.124f,  65,  99.7416f,  65,  85);
        path.cubicTo(65,  47.4446f,  95.4446f,  17,  133,  17);
        path.cubicTo(170.555f,  17,  201,  47.4446f,  201,  85);
        path.close();
        return path;
    }

    static Path buildSpadePath(Path path) {
        path.reset();
        path.moveTo(50,  98.9362f);
        path.lineTo(59.3753f, 98.9362f);
        path.cubicTo(59.3753f,  98.9362f,  55.4804f,  88.1829f,  54.1987f,  80.7357f);
        path.cubicTo(52.9255f,  73.3377f,  52.46f,  65.9574f,  52.46f,  65.9574f);
        path.lineTo(56.7819f,  65.9574f);
        path.cubicTo(58.258f,  76.1865f,  63.9f,  84.2694f,  74.2432f,  84.4609f);
        path.cubicTo(84.3984f,  84.649f,  92.673f,  75.5284f,  92.8245f,  65.2028f);
        path.cubicTo(92.9943f,  53.6265f,  83.5522f,  38.67f,  75.3036f,  26.9679f);
        path.cubicTo(67.3045f,  15.6198f,  59.3864f,  8.20536f,  50,  0.930851f);
        path.cubicTo(40.6136f,  8.20536f,  32.6955f,  15.6198f,  24.6964f,  26.9679f);
        path.cubicTo(16.4478f,  38.67f,  7.00569f,  53.6265f,  7.17553f,  65.2028f);
        path.cubicTo(7.32701f,  75.5284f,  15.6016f,  84.649f,  25.7568f,  84.4609f);
        path.cubicTo(36.1f,  84.2694f,  41.742f,  76.1865f,  43.2181f,  65.9574f);
        path.lineTo(47.54f,  65.9574f);
        path.cubicTo(47.54f,  65.9574f,  47.0745f,  73.3377f,  45.8013f,  80.7357f);
        path.cubicTo(44.5196f,  88.1829f,  40.6247f,  98.9362f,  40.6247f,  98.9362f);
        path.cubicTo(40.6247f,  98.9362f,  50.0f,  98.9362f,  50.0f,  98.9362f);
        path.close();
        return path;
    }

    static Path buildArrowPath(Path path) {
        path.reset();
        // Starts at the tip (19.4286, 110.286), runs to the top of the head at (128, 37.7143),
        // then down to the shaft at (128, 83.4286). Cubics then sweep the tail out to (236.571,
        // 221.714) and back to (128, 137.143).
        path.moveTo(19.4286f,  110.286f);
        path.lineTo(128.0f,  37.7143f);
        path.lineTo(128.0f,  83.4286f);

        path.cubicTo(128.0f,  83.4286f,  182.088f,  77.3759f,  218.286f,  124.571f);
        path.cubicTo(246.75f,  161.683f,  236.571f,  221.714f,  236.571f,  221.714f);

        path.cubicTo(236.571f,  221.714f,  224.327f,  190.277f,  203.429f,  166.857f);

        path.cubicTo(174.41f,  134.336f,  128.0f,  137.143f,  128.0f,  137.143f);
        // Drops to the lower corner of the head at (128, 182.857). The next cubic has its control
        // points on its ends, so it is a straight edge back to the tip before close().
        path.lineTo(128.0f,  182.857f);
        path.cubicTo(128.0f,  182.857f,  19.4286f,  110.286f,  19.4286f,  110.286f);

        path.close();
        return path;
    }

    static Path buildGearPath(Path path) {
        path.reset();
        // Traces the outer outline of eight teeth around (128, 128); opposite points add up to
        // (256, 256), for example (208.848, 38.0518) and (47.1524, 217.948). Each tooth is a
        // lineTo up one flank, a cubic across its tip and a lineTo down the other flank. One or
        // two cubics run along the root between teeth.
        path.moveTo(208.848f,  38.0518f);
        path.lineTo(193.511f,  67.8412f);
        path.cubicTo(198.834f,  73.6285f,  203.319f,  80.0347f,  206.937f,  87.0156f);
        path.lineTo(240.175f,  82.7922f);
        path.cubicTo(245.362f,  95.5463f,  248.397f,  107.986f,  249.066f,  121.335f);
        path.lineTo(215.956f,  131.184f);
        path.cubicTo(215.792f,  135.055f,  215.626f,  139.409f,  214.935f,  143.329f);
        path.cubicTo(214.244f,  147.249f,  212.91f,  151.397f,  211.74f,  155.091f);
        path.lineTo(239.485f,  175.67f);
        path.cubicTo(234.29f,  187.985f,  227.184f,  198.637f,  217.948f,  208.848f);
        path.lineTo(188.159f,  193.511f);
        path.cubicTo(182.372f,  198.834f,  175.965f,  203.319f,  168.984f,  206.937f);
        path.lineTo(173.208f,  240.175f);
        path.cubicTo(160.454f,  245.362f,  148.014f,  248.397f,  134.665f,  249.066f);
        path.lineTo(124.816f,  215.956f);
        path.cubicTo(120.945f,  215.792f,  116.591f,  215.626f,  112.671f,  214.935f);
        path.cubicTo(108.751f,  214.244f,  104.603f,  212.91f,   100.909f,  211.74f);
        path.lineTo(80.3304f,  239.485f);
        path.cubicTo(68.0155f,  234.29f,  57.3634f,  227.184f,  47.1524f,  217.948f);
        path.lineTo(62.4893f,  188.159f);
        path.cubicTo(57.1668f,  182.372f,  52.6811f,  175.965f,  49.0632f,  168.984f);
        path.lineTo(15.8249f,  173.208f);
        path.cubicTo(10.6381f,  160.454f,  7.60389f,  148.014f,  6.93448f,  134.665f);
        path.lineTo(40.0442f,  124.816f);
        path.cubicTo(40.2085f,  120.945f,  40.3742f,  116.591f,  41.0653f,  112.671f);
        path.cubicTo(41.7564f,  108.751f,  43.0902f,  104.603f,  44.2597f,  100.909f);
        path.lineTo(16.5151f,  80.3304f);
        path.cubicTo(21.7097f,  68.0155f,  28.8156f,  57.3634f,  38.0518f,  47.1524f);
        path.lineTo(67.8412f,  62.4893f);
        path.cubicTo(73.6285f,  57.1668f,  80.0347f,  52.6811f,  87.0156f,  49.0632f);
        path.lineTo(82.7922f,  15.8249f);
        path.cubicTo(95.5463f,  10.6381f,  107.986f,  7.60388f,  121.335f,  6.93448f);
        path.lineTo(131.184f,  40.0442f);
        path.cubicTo(135.055f,  40.2085f,  139.409f,  40.3742f,  143.329f,  41.0653f);
        path.cubicTo(147.249f,  41.7564f,  151.397f,  43.0902f,  155.091f,  44.2597f);
        path.lineTo(175.67f,  16.5151f);
        path.cubicTo(187.985f,  21.7097f,  198.637f,  28.8156f,  208.848f,  38.0518f);
        path.close();

        // A second closed subpath: a circle of radius about 22 centred at (128, 128), built from
        // four cubics. Built into sharedPath, whose fill is even-odd, it lies inside the outer
        // outline and is left unfilled as a hole.
        path.moveTo(131.832f, 106.266f);
        path.cubicTo(143.835f,  108.382f,  151.85f,  119.829f,  149.734f,  131.832f);
        path.cubicTo(147.617f,  143.835f,  136.171f,  151.85f,  124.168f,  149.734f);
        path.cubicTo(112.165f,  147.617f,  104.15f,  136.171f,  106.266f,  124.168f);
        path.cubicTo(108.382f,  112.165f,  119.829f,  104.15f,  131.832f,  106.266f);
        path.close();
        return path;
    }
}

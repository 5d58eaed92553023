package com.google.android.material;

public final class R {
    public static final class anim {
        private anim() {
        }
    }

    public static final class animator {
        public static final int a = 2130837506;
        public static final int b = 2130837507;
        public static final int c = 2130837519;
        public static final int d = 2130837520;

        private animator() {
        }
    }

    public static final class attr {
        public static final int a = 2130968647;
        public static final int b = 2130968732;
        public static final int c = 2130968735;
        public static final int d = 2130968785;
        public static final int e = 2130968813;
        public static final int f = 2130968972;
        public static final int g = 2130968973;
        public static final int h = 2130969066;
        public static final int i = 2130969067;
        public static final int j = 2130969078;
        public static final int k = 2130969079;
        public static final int l = 2130969080;
        public static final int m = 2130969081;
        public static final int n = 2130969119;
        public static final int o = 2130969148;

        private attr() {
        }
    }

    public static final class bool {
        private bool() {
        }
    }

    public static final class color {
        public static final int a = 2131099842;
        public static final int b = 2131099843;
        public static final int c = 2131099844;
        public static final int d = 2131099845;
        public static final int e = 2131099846;
        public static final int f = 2131099847;
        public static final int g = 2131099848;
        public static final int h = 2131099849;
        public static final int i = 2131099989;
        public static final int j = 2131099990;
        public static final int k = 2131099992;

        private color() {
        }
    }

    public static final class dimen {
        public static final int a = 2131165299;
        public static final int b = 2131165303;
        public static final int c = 2131165307;
        public static final int d = 2131165308;
        public static final int e = 2131165313;
        public static final int f = 2131165318;
        public static final int g = 2131165326;
        public static final int h = 2131165327;
        public static final int i = 2131165330;
        public static final int j = 2131165332;
        public static final int k = 2131165333;
        public static final int l = 2131165400;
        public static final int m = 2131165403;
        public static final int n = 2131165405;
        public static final int o = 2131165406;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int a = 2131230869;
        public static final int b = 2131230981;

        private drawable() {
        }
    }

    public static final class id {
        public static final int a = 2131296451;
        public static final int b = 2131296465;
        public static final int c = 2131296467;
        public static final int d = 2131296468;
        public static final int e = 2131296544;
        public static final int f = 2131296569;
        public static final int g = 2131296637;
        public static final int h = 2131296638;
        public static final int i = 2131296771;
        public static final int j = 2131296772;
        public static final int k = 2131296773;
        public static final int l = 2131296860;
        public static final int m = 2131296861;
        public static final int n = 2131296862;
        public static final int o = 2131296878;
        public static final int p = 2131296893;

        private id() {
        }
    }

    public static final class integer {
        public static final int a = 2131361794;

        private integer() {
        }
    }

    public static final class interpolator {
        private interpolator() {
        }
    }

    public static final class layout {
        public static final int a = 2131492939;
        public static final int b = 2131492940;
        public static final int c = 2131492943;
        public static final int d = 2131492944;
        public static final int e = 2131492946;
        public static final int f = 2131492948;
        public static final int g = 2131492949;
        public static final int h = 2131492951;
        public static final int i = 2131492952;

        private layout() {
        }
    }

    public static final class string {
        public static final int a = 2131820677;
        public static final int b = 2131820678;
        public static final int c = 2131821067;

        private string() {
        }
    }

    public static final class style {
        public static final int a = 2131886339;
        public static final int b = 2131886400;
        public static final int c = 2131886445;
        public static final int d = 2131886573;
        public static final int e = 2131886577;
        public static final int f = 2131886578;
        public static final int g = 2131886584;
        public static final int h = 2131886594;

        private style() {
        }
    }

    public static final class styleable {
        public static final int A0 = 14;
        public static final int B0 = 15;
        public static final int B1 = 0;
        public static final int C1 = 1;
        public static final int D = 0;
        public static final int D0 = 0;
        public static final int D1 = 2;
        public static final int E = 1;
        public static final int E0 = 1;
        public static final int E1 = 3;
        public static final int F1 = 4;
        public static final int G1 = 5;
        public static final int H1 = 6;
        public static final int I1 = 7;
        public static final int J1 = 8;
        public static final int K1 = 9;
        public static final int L1 = 10;
        public static final int M = 0;
        public static final int M1 = 12;
        public static final int N = 1;
        public static final int N1 = 14;
        public static final int O = 2;
        public static final int P = 3;
        public static final int P1 = 0;
        public static final int Q = 4;
        public static final int Q0 = 0;
        public static final int Q1 = 1;
        public static final int R = 5;
        public static final int R1 = 2;
        public static final int S = 6;
        public static final int S1 = 3;
        public static final int T = 7;
        public static final int T1 = 4;
        public static final int U = 8;
        public static final int U0 = 0;
        public static final int U1 = 5;
        public static final int V = 9;
        public static final int V0 = 1;
        public static final int V1 = 6;
        public static final int W = 10;
        public static final int W0 = 2;
        public static final int W1 = 7;
        public static final int X = 11;
        public static final int X1 = 8;
        public static final int Y = 12;
        public static final int Y1 = 9;
        public static final int Z1 = 11;
        public static final int a0 = 0;
        public static final int a2 = 12;
        public static final int b1 = 0;
        public static final int b2 = 13;
        public static final int c1 = 1;
        public static final int c2 = 14;
        public static final int d1 = 2;
        public static final int d2 = 15;
        public static final int e1 = 3;
        public static final int e2 = 16;
        public static final int f0 = 0;
        public static final int f1 = 4;
        public static final int f2 = 17;
        public static final int g0 = 1;
        public static final int g1 = 5;
        public static final int g2 = 18;
        public static final int h0 = 2;
        public static final int h1 = 6;
        public static final int h2 = 19;
        public static final int i1 = 7;
        public static final int i2 = 20;
        public static final int j = 0;
        public static final int j1 = 8;
        public static final int j2 = 21;
        public static final int k = 1;
        public static final int k1 = 9;
        public static final int k2 = 22;
        public static final int l1 = 10;
        public static final int l2 = 23;
        public static final int m0 = 0;
        public static final int m1 = 11;
        public static final int m2 = 24;
        public static final int n0 = 1;
        public static final int n1 = 12;
        public static final int n2 = 25;
        public static final int o0 = 2;
        public static final int o1 = 13;
        public static final int o2 = 26;
        public static final int p0 = 3;
        public static final int p1 = 14;
        public static final int p2 = 27;
        public static final int q0 = 4;
        public static final int q1 = 15;
        public static final int r0 = 5;
        public static final int r1 = 16;
        public static final int r2 = 0;
        public static final int s0 = 6;
        public static final int s1 = 17;
        public static final int s2 = 1;
        public static final int t = 0;
        public static final int t0 = 7;
        public static final int t1 = 18;
        public static final int t2 = 2;
        public static final int u = 1;
        public static final int u0 = 8;
        public static final int u1 = 19;
        public static final int v = 2;
        public static final int v0 = 9;
        public static final int v1 = 20;
        public static final int w = 3;
        public static final int w0 = 10;
        public static final int w1 = 21;
        public static final int x0 = 11;
        public static final int x1 = 22;
        public static final int y0 = 12;
        public static final int y1 = 23;
        public static final int z0 = 13;
        public static final int z1 = 24;
        public static final int[] a = {2130968629, 2130968630, 2130968631, 2130968742, 2130968743, 2130968744, 2130968745, 2130968746, 2130968747, 2130968761, 2130968766, 2130968767, 2130968786, 2130968830, 2130968835, 2130968840, 2130968841, 2130968843, 2130968858, 2130968868, 2130968964, 2130969010, 2130969030, 2130969035, 2130969036, 2130969088, 2130969091, 2130969162, 2130969172};
        public static final int[] b = {16842931};
        public static final int[] c = {16843071};
        public static final int[] d = {2130968629, 2130968630, 2130968715, 2130968830, 2130969091, 2130969172};
        public static final int[] e = {2130968792, 2130968859};
        public static final int[] f = {16842994, 2130968665, 2130968666, 2130968953, 2130968954, 2130969007, 2130969061, 2130969063};
        public static final int[] g = {16842964, 16843919, 16844096, 2130968786, 2130968793, 2130968946};
        public static final int[] h = {2130969078, 2130969079, 2130969080, 2130969081};
        public static final int[] i = {2130968944, 2130968945};
        public static final int[] l = {16843033, 2130969075, 2130969159, 2130969160};
        public static final int[] m = {16843074, 2130969156, 2130969157, 2130969158};
        public static final int[] n = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
        public static final int[] o = {16842804, 2130968624, 2130968625, 2130968626, 2130968627, 2130968628, 2130968771, 2130968772, 2130968773, 2130968774, 2130968776, 2130968777, 2130968778, 2130968779, 2130968812, 2130968815, 2130968824, 2130968877, 2130968947, 2130969123, 2130969149};
        public static final int[] p = {16842839, 16842926, 2130968577, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968591, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609, 2130968612, 2130968613, 2130968614, 2130968615, 2130968616, 2130968623, 2130968644, 2130968658, 2130968659, 2130968660, 2130968661, 2130968662, 2130968668, 2130968669, 2130968680, 2130968685, 2130968721, 2130968722, 2130968723, 2130968724, 2130968725, 2130968726, 2130968728, 2130968732, 2130968733, 2130968736, 2130968754, 2130968763, 2130968764, 2130968765, 2130968768, 2130968770, 2130968781, 2130968782, 2130968783, 2130968784, 2130968785, 2130968840, 2130968855, 2130968949, 2130968950, 2130968951, 2130968952, 2130968955, 2130968956, 2130968957, 2130968958, 2130968959, 2130968960, 2130968961, 2130968962, 2130968963, 2130969020, 2130969021, 2130969022, 2130969029, 2130969031, 2130969040, 2130969041, 2130969042, 2130969043, 2130969052, 2130969053, 2130969054, 2130969055, 2130969072, 2130969073, 2130969095, 2130969134, 2130969135, 2130969136, 2130969137, 2130969139, 2130969140, 2130969141, 2130969142, 2130969145, 2130969146, 2130969174, 2130969175, 2130969176, 2130969177, 2130969184, 2130969188, 2130969189, 2130969190, 2130969191, 2130969192, 2130969193, 2130969194, 2130969195, 2130969196, 2130969197};
        public static final int[] q = {2130968632, 2130968801, 2130968802, 2130968803, 2130968804, 2130968836};
        public static final int[] r = {2130968786, 2130968862, 2130968864, 2130968866, 2130968867, 2130968871, 2130968872, 2130968873, 2130968876, 2130968978};
        public static final int[] s = {2130968638, 2130968639, 2130968641, 2130968642};
        public static final int[] x = {2130968617};
        public static final int[] y = {16843071, 16843072, 2130968672, 2130968673, 2130968674, 2130968675, 2130968676, 2130968677, 2130968748, 2130968749, 2130968750, 2130968751, 2130968752};
        public static final int[] z = {16842804, 16842923, 16843039, 16843087, 16843237, 2130968682, 2130968683, 2130968684, 2130968686, 2130968687, 2130968688, 2130968690, 2130968691, 2130968692, 2130968693, 2130968694, 2130968695, 2130968700, 2130968701, 2130968702, 2130968708, 2130968709, 2130968710, 2130968711, 2130968712, 2130968713, 2130968714, 2130968834, 2130968844, 2130968848, 2130969045, 2130969059, 2130969147, 2130969150};
        public static final int[] A = {2130968681, 2130968696, 2130968697, 2130968698, 2130969064, 2130969065};
        public static final int[] B = {2130968718, 2130968719, 2130968753, 2130968794, 2130968795, 2130968796, 2130968797, 2130968798, 2130968799, 2130968800, 2130969047, 2130969049, 2130969083, 2130969162, 2130969163, 2130969173};
        public static final int[] C = {2130968883, 2130968884};
        public static final int[] F = {16843173, 16843551, 16844359, 2130968618, 2130968875};
        public static final int[] G = {16843015, 2130968663, 2130968670, 2130968671};
        public static final int[] H = {2130968874, 2130969082};
        public static final int[] I = {16842931, 2130968880, 2130968881, 2130968882, 2130968926, 2130968935, 2130968936};
        public static final int[] J = {2130968647, 2130968648};
        public static final int[] K = {2130968621, 2130968622, 2130968634, 2130968720, 2130968775, 2130968827, 2130969071, 2130969152};
        public static final int[] L = {2130968632, 2130968633, 2130968643, 2130968786, 2130968805, 2130968806, 2130968834, 2130968842, 2130968976, 2130969033, 2130969045, 2130969059, 2130969183};
        public static final int[] Z = {2130968637};
        public static final int[] b0 = {2130968869, 2130968948};
        public static final int[] c0 = {2130968816, 2130968817, 2130968818, 2130968819, 2130968820, 2130968821, 2130968822};
        public static final int[] d0 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130968814, 2130968823, 2130968824, 2130968825, 2130969182};
        public static final int[] e0 = {16843017, 16843264, 2130968826};
        public static final int[] i0 = {16842927, 16842948, 16843046, 16843047, 16843048, 2130968767, 2130968769, 2130968977, 2130969058};
        public static final int[] j0 = {16842931, 16842996, 16842997, 16843137};
        public static final int[] k0 = {16843436, 16843437};
        public static final int[] l0 = {16843191, 16843192, 16843193, 16843194, 2130968632, 2130968633, 2130968756, 2130968843, 2130968845, 2130968846, 2130968847, 2130968849, 2130968850, 2130969045, 2130969084, 2130969085};
        public static final int[] C0 = {2130969084, 2130969085};
        public static final int[] F0 = {2130968647, 2130968648, 2130968689, 2130968699, 2130968703, 2130968721, 2130968722, 2130968732, 2130968733, 2130968735, 2130968785, 2130968813, 2130968972, 2130968973, 2130969011, 2130969048, 2130969066, 2130969119, 2130969124, 2130969125, 2130969126, 2130969127, 2130969128, 2130969129, 2130969130, 2130969131, 2130969132, 2130969133, 2130969138, 2130969143, 2130969144, 2130969148};
        public static final int[] G0 = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
        public static final int[] H0 = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968590, 2130968610, 2130968611, 2130968619, 2130968741, 2130968849, 2130968850, 2130969013, 2130969057, 2130969178};
        public static final int[] I0 = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969032, 2130969086};
        public static final int[] J0 = {16842964, 16842973, 16843039, 2130968786, 2130968829, 2130968862, 2130968863, 2130968865, 2130968867, 2130968870, 2130968873, 2130968978};
        public static final int[] K0 = {16843126, 16843465, 2130969015};
        public static final int[] L0 = {2130969077};
        public static final int[] M0 = {2130969016, 2130969019};
        public static final int[] N0 = {16842948, 16842993, 2130968807, 2130968808, 2130968809, 2130968810, 2130968811, 2130968879, 2130969044, 2130969070, 2130969076};
        public static final int[] O0 = {2130968860};
        public static final int[] P0 = {2130968640};
        public static final int[] R0 = {16842970, 16843039, 16843296, 16843364, 2130968708, 2130968737, 2130968762, 2130968828, 2130968851, 2130968878, 2130969037, 2130969038, 2130969050, 2130969051, 2130969087, 2130969092, 2130969186};
        public static final int[] S0 = {2130969066, 2130969067};
        public static final int[] T0 = {16843039, 2130968786, 2130968974};
        public static final int[] X0 = {16842930, 16843126, 16843131, 16843362, 2130969030};
        public static final int[] Y0 = {16843044, 16843045, 16843074, 2130969060, 2130969074, 2130969093, 2130969094, 2130969096, 2130969153, 2130969154, 2130969155, 2130969179, 2130969180, 2130969181};
        public static final int[] Z0 = {16842754, 16842994, 16843087};
        public static final int[] a1 = {2130969097, 2130969098, 2130969099, 2130969100, 2130969101, 2130969102, 2130969103, 2130969104, 2130969105, 2130969106, 2130969107, 2130969108, 2130969109, 2130969110, 2130969111, 2130969112, 2130969113, 2130969114, 2130969115, 2130969116, 2130969117, 2130969118, 2130969120, 2130969121, 2130969122};
        public static final int[] A1 = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130968815, 2130968824, 2130969123, 2130969149};
        public static final int[] O1 = {16842906, 16843088, 2130968649, 2130968650, 2130968651, 2130968652, 2130968653, 2130968654, 2130968655, 2130968656, 2130968657, 2130968757, 2130968758, 2130968759, 2130968760, 2130968790, 2130968791, 2130968831, 2130968832, 2130968833, 2130968837, 2130968838, 2130968839, 2130969023, 2130969024, 2130969025, 2130969026, 2130969027};
        public static final int[] q2 = {16842804, 2130968788, 2130968789};
        public static final int[] u2 = {16842927, 16843072, 2130968664, 2130968716, 2130968717, 2130968742, 2130968743, 2130968744, 2130968745, 2130968746, 2130968747, 2130968964, 2130968965, 2130968975, 2130968978, 2130969008, 2130969009, 2130969030, 2130969088, 2130969089, 2130969090, 2130969162, 2130969164, 2130969165, 2130969166, 2130969167, 2130969168, 2130969169, 2130969170, 2130969171};
        public static final int[] v2 = {16842752, 16842970, 2130969017, 2130969018, 2130969151};
        public static final int[] w2 = {16842964, 2130968632, 2130968633};
        public static final int[] x2 = {16842960, 16842994, 16842995};

        private styleable() {
        }
    }

    private R() {
    }
}

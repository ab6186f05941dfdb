/*
 * Pure data: the int constants are zero-based positions and the int arrays are ordered lists of
 * ids, and a caller combines them as an element read such as STYLEABLE_a[20]. Nothing here records
 * which constant goes with which array, so that pairing lives entirely in the reading code, and a
 * constant means something only against the array it was chosen for. Every member is public,
 * static and final and is set during class initialization. There are no methods, so no call order
 * applies. The class is abstract and holds no instance state.
 */
package app.style;

// Attribute index constants and the attribute id arrays they index into.
public abstract class StyleableIds
{
  /**
   * The ATTR_ values are compile-time constants, so javac copies the number itself into each class
   * that reads them. After changing one, every reader must be recompiled, or it keeps the old
   * position. Each value must be below the length of the array it is used with. For example, 20
   * needs an array of at least 21 entries. A larger index throws ArrayIndexOutOfBoundsException at
   * the read, not here.
   */
  public static final int ATTR_A0 = 20;
  /**
   * Equal values across constants, as with ATTR_A1 and ATTR_A2 both at 1, are expected. Each
   * position counts from the start of its own array, so two constants with the same number select
   * the same id only when they are used with the same array.
   */
  public static final int ATTR_A1 = 1;
  public static final int ATTR_A2 = 1;
  /**
   * Identifiers are case-sensitive, so ATTR_A4 (4) and ATTR_a4 (1) further down are unrelated
   * constants. Mixing them up reads a different element instead of failing, because both are in
   * range for any array of five or more entries.
   */
  public static final int ATTR_A4 = 4;
  public static final int ATTR_A5 = 6;
  public static final int ATTR_A6 = 16;
  /**
   * The uppercase names ending in 7 run from 24 here to 49 at ATTR_Z7, one apart. The lowercase
   * names ending in 7 cover 0 to 23. Together they reach every position from 0 to 49, and 0 is
   * held twice, by ATTR_a7 and ATTR_c7. An array addressed by all of them would need at least 50
   * entries.
   */
  public static final int ATTR_A7 = 24;
  public static final int ATTR_B0 = 21;
  public static final int ATTR_B2 = 2;
  public static final int ATTR_B3 = 0;
  public static final int ATTR_B4 = 5;
  public static final int ATTR_B5 = 7;
  public static final int ATTR_B6 = 17;
  public static final int ATTR_B7 = 25;
  public static final int ATTR_C0 = 23;
  public static final int ATTR_C1 = 0;
  public static final int ATTR_C2 = 3;
  public static final int ATTR_C3 = 1;
  public static final int ATTR_C4 = 6;
  public static final int ATTR_C5 = 8;
  public static final int ATTR_C6 = 18;
  public static final int ATTR_C7 = 26;
  public static final int ATTR_D1 = 1;
  public static final int ATTR_D2 = 4;
  public static final int ATTR_D3 = 2;
  public static final int ATTR_D4 = 7;
  public static final int ATTR_D5 = 9;
  public static final int ATTR_D6 = 19;
  public static final int ATTR_D7 = 27;
  public static final int ATTR_E1 = 2;
  public static final int ATTR_E2 = 5;
  public static final int ATTR_E3 = 3;
  public static final int ATTR_E4 = 8;
  public static final int ATTR_E6 = 20;
  public static final int ATTR_E7 = 28;
  public static final int ATTR_F3 = 4;
  public static final int ATTR_F4 = 9;
  public static final int ATTR_F6 = 21;
  public static final int ATTR_F7 = 29;
  /**
   * The single-letter uppercase names ATTR_G through ATTR_Z hold 0 to 19 in alphabetical order,
   * one apart, so ATTR_K is 4 and ATTR_Z is 19. The lowercase single letters ATTR_l to ATTR_t
   * restart at 0 and reach 8, and ATTR_w to ATTR_y restart again at 0.
   */
  public static final int ATTR_G = 0;
  public static final int ATTR_G2 = 0;
  public static final int ATTR_G3 = 6;
  public static final int ATTR_G4 = 10;
  public static final int ATTR_G5 = 2;
  public static final int ATTR_G6 = 22;
  public static final int ATTR_G7 = 30;
  public static final int ATTR_H = 1;
  public static final int ATTR_H2 = 1;
  public static final int ATTR_H3 = 7;
  public static final int ATTR_H4 = 11;
  public static final int ATTR_H5 = 3;
  public static final int ATTR_H6 = 23;
  public static final int ATTR_H7 = 31;
  public static final int ATTR_I = 2;
  public static final int ATTR_I0 = 0;
  public static final int ATTR_I2 = 2;
  public static final int ATTR_I3 = 8;
  public static final int ATTR_I4 = 12;
  public static final int ATTR_I5 = 4;
  public static final int ATTR_I6 = 24;
  public static final int ATTR_I7 = 32;
  public static final int ATTR_J = 3;
  public static final int ATTR_J0 = 1;
  public static final int ATTR_J2 = 3;
  public static final int ATTR_J3 = 9;
  public static final int ATTR_J4 = 13;
  public static final int ATTR_J5 = 5;
  public static final int ATTR_J6 = 25;
  public static final int ATTR_J7 = 33;
  public static final int ATTR_K = 4;
  /**
   * ATTR_K0 is 3 while ATTR_J0 is 1, so no uppercase name ending in 0 holds 2. From here that
   * series climbs by one to ATTR_Z0 at 18, and position 2 of whatever array it indexes has no
   * named constant in this class.
   */
  public static final int ATTR_K0 = 3;
  public static final int ATTR_K2 = 4;
  public static final int ATTR_K3 = 10;
  public static final int ATTR_K4 = 14;
  public static final int ATTR_K5 = 6;
  public static final int ATTR_K6 = 26;
  public static final int ATTR_K7 = 34;
  public static final int ATTR_L = 5;
  public static final int ATTR_L0 = 4;
  public static final int ATTR_L2 = 5;
  public static final int ATTR_L4 = 15;
  public static final int ATTR_L7 = 35;
  public static final int ATTR_M = 6;
  public static final int ATTR_M0 = 5;
  public static final int ATTR_M2 = 6;
  public static final int ATTR_M4 = 16;
  public static final int ATTR_M6 = 0;
  public static final int ATTR_M7 = 36;
  public static final int ATTR_N = 7;
  public static final int ATTR_N0 = 6;
  public static final int ATTR_N2 = 7;
  public static final int ATTR_N4 = 17;
  public static final int ATTR_N6 = 1;
  public static final int ATTR_N7 = 37;
  public static final int ATTR_O = 8;
  public static final int ATTR_O0 = 7;
  public static final int ATTR_O2 = 8;
  /**
   * Several short series restart at 0. ATTR_O3 and ATTR_P3 hold 0 and 1, ATTR_R3 and ATTR_S3 hold
   * 0 and 1 again, ATTR_V3 to ATTR_X3 hold 0 to 2, and ATTR_Z3 is 0. Values this small fit even
   * the two-entry arrays below, so pairing one with the wrong short array may still run without an
   * exception and return an unrelated id.
   */
  public static final int ATTR_O3 = 0;
  public static final int ATTR_O4 = 18;
  /**
   * ATTR_O5 through ATTR_X5 count 0 to 9 one apart. ATTR_A5 to ATTR_D5 hold 6 to 9 and ATTR_G5 to
   * ATTR_K5 hold 2 to 6, so the same suffix covers overlapping ranges. Only the reading code tells
   * which array each of them addresses.
   */
  public static final int ATTR_O5 = 0;
  public static final int ATTR_O6 = 2;
  public static final int ATTR_O7 = 38;
  public static final int ATTR_P = 9;
  public static final int ATTR_P0 = 8;
  public static final int ATTR_P2 = 9;
  public static final int ATTR_P3 = 1;
  public static final int ATTR_P4 = 19;
  public static final int ATTR_P5 = 1;
  public static final int ATTR_P6 = 3;
  public static final int ATTR_P7 = 39;
  public static final int ATTR_Q = 10;
  public static final int ATTR_Q0 = 9;
  public static final int ATTR_Q2 = 10;
  public static final int ATTR_Q4 = 20;
  public static final int ATTR_Q5 = 2;
  public static final int ATTR_Q6 = 4;
  public static final int ATTR_Q7 = 40;
  public static final int ATTR_R = 11;
  public static final int ATTR_R0 = 10;
  public static final int ATTR_R2 = 11;
  public static final int ATTR_R3 = 0;
  public static final int ATTR_R4 = 21;
  public static final int ATTR_R5 = 3;
  public static final int ATTR_R6 = 5;
  public static final int ATTR_R7 = 41;
  public static final int ATTR_S = 12;
  public static final int ATTR_S0 = 11;
  public static final int ATTR_S2 = 12;
  public static final int ATTR_S3 = 1;
  public static final int ATTR_S4 = 22;
  public static final int ATTR_S5 = 4;
  public static final int ATTR_S6 = 6;
  public static final int ATTR_S7 = 42;
  public static final int ATTR_T = 13;
  public static final int ATTR_T0 = 12;
  public static final int ATTR_T2 = 13;
  public static final int ATTR_T4 = 23;
  public static final int ATTR_T5 = 5;
  public static final int ATTR_T6 = 7;
  public static final int ATTR_T7 = 43;
  public static final int ATTR_U = 14;
  public static final int ATTR_U0 = 13;
  public static final int ATTR_U1 = 0;
  public static final int ATTR_U2 = 14;
  public static final int ATTR_U4 = 24;
  public static final int ATTR_U5 = 6;
  public static final int ATTR_U6 = 8;
  public static final int ATTR_U7 = 44;
  public static final int ATTR_V = 15;
  public static final int ATTR_V0 = 14;
  public static final int ATTR_V1 = 1;
  public static final int ATTR_V2 = 15;
  public static final int ATTR_V3 = 0;
  public static final int ATTR_V4 = 25;
  public static final int ATTR_V5 = 7;
  public static final int ATTR_V6 = 9;
  public static final int ATTR_V7 = 45;
  public static final int ATTR_W = 16;
  public static final int ATTR_W0 = 15;
  public static final int ATTR_W2 = 16;
  public static final int ATTR_W3 = 1;
  public static final int ATTR_W4 = 26;
  public static final int ATTR_W5 = 8;
  public static final int ATTR_W6 = 10;
  public static final int ATTR_W7 = 46;
  public static final int ATTR_X = 17;
  public static final int ATTR_X0 = 16;
  /**
   * ATTR_X2 jumps to 19, while ATTR_W2 is 16. The uppercase series ending in 2, which counts up
   * from 0 at ATTR_G2, therefore names no position 17 or 18. ATTR_Y2 and ATTR_Z2 continue at 20
   * and 21.
   */
  public static final int ATTR_X2 = 19;
  public static final int ATTR_X3 = 2;
  public static final int ATTR_X4 = 27;
  public static final int ATTR_X5 = 9;
  /**
   * ATTR_X6 is 12 after ATTR_W6 at 10, and ATTR_Y6 below is 14. The uppercase series ending in 6,
   * which starts at 0 with ATTR_M6, therefore leaves 11 and 13 unnamed.
   */
  public static final int ATTR_X6 = 12;
  public static final int ATTR_X7 = 47;
  public static final int ATTR_Y = 18;
  public static final int ATTR_Y0 = 17;
  public static final int ATTR_Y1 = 0;
  public static final int ATTR_Y2 = 20;
  /**
   * ATTR_Y4 is 30, three past ATTR_X4 at 27, and ATTR_Z4 follows at 31. The uppercase names ending
   * in 4, counting from ATTR_A4 at 4, therefore leave 28 and 29 unnamed. The lowercase ATTR_a5,
   * ATTR_b5 and ATTR_c5 carry on at 32, 33 and 34.
   */
  public static final int ATTR_Y4 = 30;
  public static final int ATTR_Y6 = 14;
  public static final int ATTR_Y7 = 48;
  public static final int ATTR_Z = 19;
  public static final int ATTR_Z0 = 18;
  public static final int ATTR_Z2 = 21;
  public static final int ATTR_Z3 = 0;
  public static final int ATTR_Z4 = 31;
  public static final int ATTR_Z7 = 49;
  /**
   * ATTR_a0 holds 20, the same value as ATTR_A0, and ATTR_b0 matches ATTR_B0 at 21. They are
   * separate constants, so editing one leaves the other, and every class compiled against it,
   * unchanged.
   */
  public static final int ATTR_a0 = 20;
  public static final int ATTR_a1 = 19;
  public static final int ATTR_a4 = 1;
  public static final int ATTR_a5 = 32;
  public static final int ATTR_a7 = 0;
  public static final int ATTR_a8 = 50;
  public static final int ATTR_b0 = 21;
  public static final int ATTR_b1 = 20;
  public static final int ATTR_b3 = 0;
  public static final int ATTR_b4 = 2;
  public static final int ATTR_b5 = 33;
  public static final int ATTR_b8 = 51;
  public static final int ATTR_c1 = 21;
  public static final int ATTR_c3 = 1;
  public static final int ATTR_c5 = 34;
  public static final int ATTR_c7 = 0;
  public static final int ATTR_c8 = 52;
  public static final int ATTR_d1 = 22;
  public static final int ATTR_d2 = 0;
  public static final int ATTR_d3 = 2;
  public static final int ATTR_d7 = 1;
  public static final int ATTR_d8 = 53;
  public static final int ATTR_e1 = 23;
  public static final int ATTR_e2 = 1;
  public static final int ATTR_e3 = 3;
  public static final int ATTR_e4 = 0;
  public static final int ATTR_e7 = 2;
  public static final int ATTR_e8 = 54;
  public static final int ATTR_f1 = 24;
  public static final int ATTR_f2 = 2;
  public static final int ATTR_f4 = 1;
  public static final int ATTR_f7 = 3;
  public static final int ATTR_f8 = 55;
  public static final int ATTR_g0 = 0;
  public static final int ATTR_g1 = 25;
  public static final int ATTR_g3 = 1;
  public static final int ATTR_g4 = 2;
  public static final int ATTR_g6 = 0;
  public static final int ATTR_g7 = 4;
  public static final int ATTR_g8 = 56;
  public static final int ATTR_h0 = 1;
  public static final int ATTR_h1 = 26;
  public static final int ATTR_h3 = 2;
  public static final int ATTR_h4 = 3;
  public static final int ATTR_h6 = 1;
  public static final int ATTR_h7 = 5;
  public static final int ATTR_h8 = 57;
  public static final int ATTR_i0 = 2;
  public static final int ATTR_i1 = 27;
  public static final int ATTR_i3 = 3;
  public static final int ATTR_i4 = 4;
  public static final int ATTR_i6 = 2;
  public static final int ATTR_i7 = 6;
  public static final int ATTR_i8 = 58;
  public static final int ATTR_j0 = 3;
  public static final int ATTR_j1 = 28;
  public static final int ATTR_j3 = 4;
  public static final int ATTR_j5 = 0;
  public static final int ATTR_j7 = 7;
  public static final int ATTR_j8 = 59;
  public static final int ATTR_k0 = 4;
  public static final int ATTR_k1 = 29;
  /**
   * ATTR_k3 is 6, while the series from ATTR_g3 (1) had been rising by one to ATTR_j3 (4), so
   * position 5 has no name here. ATTR_l3 to ATTR_n3 continue at 7, 8 and 9.
   */
  public static final int ATTR_k3 = 6;
  public static final int ATTR_k6 = 0;
  public static final int ATTR_k7 = 8;
  /**
   * ATTR_k8 is 62 after ATTR_j8 at 59. The lowercase series ending in 8, counting up from 50 at
   * ATTR_a8, names neither 60 nor 61 before it continues to 71.
   */
  public static final int ATTR_k8 = 62;
  public static final int ATTR_l = 0;
  public static final int ATTR_l0 = 5;
  public static final int ATTR_l1 = 30;
  public static final int ATTR_l3 = 7;
  public static final int ATTR_l6 = 1;
  public static final int ATTR_l7 = 9;
  public static final int ATTR_l8 = 63;
  public static final int ATTR_m = 1;
  public static final int ATTR_m0 = 6;
  public static final int ATTR_m1 = 31;
  public static final int ATTR_m3 = 8;
  public static final int ATTR_m6 = 2;
  public static final int ATTR_m7 = 10;
  public static final int ATTR_m8 = 64;
  public static final int ATTR_n = 2;
  public static final int ATTR_n0 = 7;
  public static final int ATTR_n1 = 32;
  public static final int ATTR_n3 = 9;
  public static final int ATTR_n6 = 3;
  public static final int ATTR_n7 = 11;
  public static final int ATTR_n8 = 65;
  public static final int ATTR_o = 3;
  public static final int ATTR_o0 = 8;
  public static final int ATTR_o1 = 33;
  public static final int ATTR_o5 = 0;
  public static final int ATTR_o6 = 4;
  public static final int ATTR_o7 = 12;
  public static final int ATTR_o8 = 66;
  public static final int ATTR_p = 4;
  public static final int ATTR_p0 = 9;
  public static final int ATTR_p1 = 34;
  public static final int ATTR_p3 = 0;
  public static final int ATTR_p6 = 5;
  public static final int ATTR_p7 = 13;
  public static final int ATTR_p8 = 67;
  public static final int ATTR_q = 5;
  public static final int ATTR_q0 = 10;
  public static final int ATTR_q1 = 35;
  public static final int ATTR_q3 = 1;
  public static final int ATTR_q5 = 0;
  public static final int ATTR_q6 = 6;
  public static final int ATTR_q7 = 14;
  public static final int ATTR_q8 = 68;
  public static final int ATTR_r = 6;
  public static final int ATTR_r0 = 11;
  public static final int ATTR_r1 = 36;
  public static final int ATTR_r3 = 2;
  public static final int ATTR_r6 = 7;
  public static final int ATTR_r7 = 15;
  public static final int ATTR_r8 = 69;
  public static final int ATTR_s = 7;
  public static final int ATTR_s0 = 12;
  public static final int ATTR_s1 = 37;
  public static final int ATTR_s3 = 3;
  public static final int ATTR_s6 = 8;
  public static final int ATTR_s7 = 16;
  public static final int ATTR_s8 = 70;
  public static final int ATTR_t = 8;
  public static final int ATTR_t0 = 13;
  /**
   * ATTR_t1 is 39 after ATTR_s1 at 37. The lowercase series ending in 1, which counts up from 19
   * at ATTR_a1, skips 38 and ends at 41 with ATTR_v1. Any array indexed by the whole series must
   * hold at least 42 entries.
   */
  public static final int ATTR_t1 = 39;
  public static final int ATTR_t3 = 4;
  public static final int ATTR_t6 = 9;
  public static final int ATTR_t7 = 17;
  /**
   * At 71, ATTR_t8 is the largest value in the class, so the array it is used with must have at
   * least 72 entries. Long arrays below, such as STYLEABLE_E with more than a hundred entries, are
   * that size. A shorter array makes the read throw ArrayIndexOutOfBoundsException.
   */
  public static final int ATTR_t8 = 71;
  public static final int ATTR_u0 = 14;
  public static final int ATTR_u1 = 40;
  public static final int ATTR_u3 = 5;
  public static final int ATTR_u5 = 0;
  public static final int ATTR_u6 = 10;
  public static final int ATTR_u7 = 18;
  public static final int ATTR_v0 = 15;
  public static final int ATTR_v1 = 41;
  public static final int ATTR_v3 = 6;
  public static final int ATTR_v5 = 1;
  public static final int ATTR_v6 = 11;
  public static final int ATTR_v7 = 19;
  /**
   * ATTR_v8, ATTR_w8 and ATTR_x8 restart the lowercase names ending in 8 at 0, 1 and 2, far below
   * the 50 to 71 range of ATTR_a8 through ATTR_t8. A suffix alone does not tell which range a
   * constant belongs to.
   */
  public static final int ATTR_v8 = 0;
  public static final int ATTR_w = 0;
  public static final int ATTR_w0 = 16;
  public static final int ATTR_w3 = 7;
  public static final int ATTR_w4 = 0;
  public static final int ATTR_w5 = 2;
  public static final int ATTR_w6 = 12;
  public static final int ATTR_w7 = 20;
  public static final int ATTR_w8 = 1;
  public static final int ATTR_x = 1;
  public static final int ATTR_x0 = 17;
  public static final int ATTR_x3 = 8;
  public static final int ATTR_x4 = 1;
  public static final int ATTR_x5 = 3;
  public static final int ATTR_x6 = 13;
  public static final int ATTR_x7 = 21;
  public static final int ATTR_x8 = 2;
  public static final int ATTR_y = 2;
  public static final int ATTR_y0 = 18;
  public static final int ATTR_y3 = 9;
  public static final int ATTR_y4 = 2;
  public static final int ATTR_y5 = 4;
  public static final int ATTR_y6 = 14;
  public static final int ATTR_y7 = 22;
  public static final int ATTR_z0 = 19;
  public static final int ATTR_z1 = 0;
  public static final int ATTR_z2 = 0;
  public static final int ATTR_z4 = 3;
  public static final int ATTR_z5 = 5;
  public static final int ATTR_z6 = 15;
  public static final int ATTR_z7 = 23;
  /**
   * Order is the contract for every STYLEABLE_ array, because a position selects an id by index.
   * This array has 29 entries in ascending order, so valid indices are 0 to 28, index 20 yields
   * 2130903744 and index 28 yields 2130904207. Inserting an id at the front would shift every
   * entry by one, so index 20 would then yield 2130903626. Each constant used with an array must
   * be revisited whenever its entries move.
   */
  public static final int[] STYLEABLE_a = { 2130903111, 2130903118, 2130903119, 2130903334, 2130903335, 2130903336, 2130903337, 2130903338, 2130903339, 2130903379, 2130903406, 2130903407, 2130903440, 2130903569, 2130903577, 2130903585, 2130903586, 2130903590, 2130903602, 2130903626, 2130903744, 2130903864, 2130903918, 2130903940, 2130903941, 2130904063, 2130904067, 2130904193, 2130904207 };
  /**
   * A one-element array accepts only index 0, and a position of 1 or more throws
   * ArrayIndexOutOfBoundsException. The final modifier fixes which array the field refers to, not
   * its contents. An assignment to STYLEABLE_b[0] is still possible and would be seen by every
   * reader in the process.
   */
  public static final int[] STYLEABLE_b = { 16842931 };
  public static final int[] STYLEABLE_c = { 16843071 };
  /**
   * An empty array has length 0, so a for-each over it runs no iterations and any index, even 0,
   * throws ArrayIndexOutOfBoundsException. STYLEABLE_z below is empty in the same way, and the two
   * are distinct array objects.
   */
  public static final int[] STYLEABLE_d = {};
  /**
   * Ids are not tied to one position across arrays. 2130903569 sits at index 3 here but at index
   * 13 in STYLEABLE_a, so a position taken from one array does not carry over to another.
   */
  public static final int[] STYLEABLE_e = { 2130903111, 2130903118, 2130903251, 2130903569, 2130904067, 2130904207 };
  public static final int[] STYLEABLE_f = { 2130903470, 2130903608 };
  public static final int[] STYLEABLE_g = { 16842994, 2130903183, 2130903186, 2130903733, 2130903734, 2130903860, 2130904007, 2130904019 };
  /**
   * This array holds the same six values in the same order as STYLEABLE_a6, but a separate
   * initializer creates it, so the two are different objects. STYLEABLE_h == STYLEABLE_a6 is false
   * while java.util.Arrays.equals returns true, and a write into one leaves the other unchanged.
   */
  public static final int[] STYLEABLE_h = { 16843036, 16843156, 16843157, 16843158, 16843532, 16843533 };
  public static final int[] STYLEABLE_i = { 16842960, 16843161 };
  public static final int[] STYLEABLE_j = { 16843161, 16843849, 16843850, 16843851 };
  public static final int[] STYLEABLE_k = { 16842964, 16843919, 16844096, 2130903440, 2130903471, 2130903722, 2130903723, 2130903724, 2130904053 };
  public static final int[] STYLEABLE_u = { 2130904044, 2130904045, 2130904049, 2130904050 };
  public static final int[] STYLEABLE_v = { 2130903719, 2130903720, 2130903721 };
  public static final int[] STYLEABLE_z = {};
  public static final int[] STYLEABLE_A = { 16843033, 2130904033, 2130904190, 2130904191 };
  public static final int[] STYLEABLE_B = { 16843074, 2130904184, 2130904185, 2130904186 };
  public static final int[] STYLEABLE_C = { 16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667 };
  public static final int[] STYLEABLE_D = { 16842804, 2130903104, 2130903105, 2130903106, 2130903107, 2130903108, 2130903419, 2130903420, 2130903421, 2130903422, 2130903424, 2130903425, 2130903426, 2130903427, 2130903444, 2130903511, 2130903547, 2130903556, 2130903654, 2130903726, 2130904117, 2130904166 };
  /**
   * Two smaller values come first and the remaining ids follow in ascending order. With more than
   * a hundred entries, this array can take even the largest position values in this class. Every
   * literal in these arrays stays below Integer.MAX_VALUE (2147483647); the largest is 2130904274
   * in STYLEABLE_f3. That is why they compile as plain int literals, and a bigger number could not
   * be written into an int[].
   */
  public static final int[] STYLEABLE_E = { 16842839, 16842926, 2130903040, 2130903041, 2130903042, 2130903043, 2130903044, 2130903045, 2130903046, 2130903047, 2130903048, 2130903049, 2130903050, 2130903051, 2130903052, 2130903054, 2130903055, 2130903056, 2130903057, 2130903058, 2130903059, 2130903060, 2130903061, 2130903062, 2130903063, 2130903064, 2130903065, 2130903066, 2130903067, 2130903068, 2130903069, 2130903070, 2130903071, 2130903072, 2130903076, 2130903081, 2130903082, 2130903083, 2130903084, 2130903102, 2130903155, 2130903175, 2130903176, 2130903177, 2130903178, 2130903179, 2130903187, 2130903188, 2130903205, 2130903216, 2130903264, 2130903265, 2130903266, 2130903268, 2130903269, 2130903270, 2130903271, 2130903296, 2130903298, 2130903319, 2130903349, 2130903397, 2130903402, 2130903403, 2130903409, 2130903414, 2130903431, 2130903432, 2130903436, 2130903437, 2130903439, 2130903585, 2130903600, 2130903729, 2130903730, 2130903731, 2130903732, 2130903735, 2130903736, 2130903737, 2130903738, 2130903739, 2130903740, 2130903741, 2130903742, 2130903743, 2130903892, 2130903893, 2130903894, 2130903917, 2130903919, 2130903945, 2130903947, 2130903948, 2130903949, 2130903976, 2130903979, 2130903981, 2130903982, 2130904030, 2130904031, 2130904080, 2130904140, 2130904142, 2130904143, 2130904144, 2130904146, 2130904147, 2130904148, 2130904149, 2130904155, 2130904156, 2130904210, 2130904211, 2130904213, 2130904214, 2130904252, 2130904262, 2130904263, 2130904264, 2130904265, 2130904266, 2130904267, 2130904268, 2130904269, 2130904270, 2130904271 };
  public static final int[] STYLEABLE_F = { 2130903112, 2130903122, 2130903123, 2130903124, 2130903125, 2130903126, 2130903128, 2130903129, 2130903130, 2130903131, 2130903132, 2130903133, 2130903134, 2130903135, 2130903136, 2130903587, 2130903588, 2130903800, 2130903871, 2130903873, 2130904250, 2130904251 };
  public static final int[] STYLEABLE_c0 = { 16843065, 2130903574, 2130903603, 2130903812, 2130903999, 2130904001, 2130904223, 2130904226, 2130904231 };
  public static final int[] STYLEABLE_d0 = { 2130903079, 2130903120, 2130903440, 2130903489, 2130903490, 2130903491, 2130903492, 2130903493, 2130903494, 2130903495, 2130903578, 2130903808, 2130903863, 2130903885, 2130903887, 2130903888, 2130903955 };
  public static final int[] STYLEABLE_e0 = { 16843072, 2130903325, 2130903620 };
  /**
   * Indices 14 to 20 of these 24 entries hold exactly the seven ids of STYLEABLE_l2, so
   * STYLEABLE_l2[k] equals STYLEABLE_f0[k + 14] for k from 0 to 6. For example, index 2 of
   * STYLEABLE_l2 and index 16 here both hold 2130903751. The offset holds only while neither array
   * is edited.
   */
  public static final int[] STYLEABLE_f0 = { 16843039, 16843040, 16843840, 2130903120, 2130903144, 2130903145, 2130903146, 2130903147, 2130903148, 2130903150, 2130903151, 2130903152, 2130903153, 2130903564, 2130903749, 2130903750, 2130903751, 2130903885, 2130903887, 2130903888, 2130903891, 2130903985, 2130903993, 2130903998 };
  public static final int[] STYLEABLE_D0 = { 2130903088 };
  public static final int[] STYLEABLE_E0 = { 2130903944, 2130903996 };
  public static final int[] STYLEABLE_F0 = { 16843071, 16843072, 2130903191, 2130903192, 2130903193, 2130903195, 2130903196, 2130903197, 2130903340, 2130903341, 2130903343, 2130903344, 2130903346 };
  public static final int[] STYLEABLE_G0 = { 16843016, 2130903202, 2130903203, 2130903204 };
  public static final int[] STYLEABLE_H0 = { 16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130903208, 2130903209, 2130903213, 2130903214, 2130903217, 2130903218, 2130903219, 2130903221, 2130903222, 2130903223, 2130903224, 2130903225, 2130903226, 2130903227, 2130903232, 2130903233, 2130903234, 2130903236, 2130903244, 2130903245, 2130903246, 2130903247, 2130903248, 2130903249, 2130903250, 2130903457, 2130903575, 2130903591, 2130903596, 2130903961, 2130903985, 2130903993, 2130904003, 2130904157, 2130904167 };
  public static final int[] STYLEABLE_w1 = { 2130903207, 2130903228, 2130903229, 2130903230, 2130903983, 2130904020, 2130904022 };
  public static final int[] STYLEABLE_x1 = { 2130903604, 2130903606, 2130903607 };
  public static final int[] STYLEABLE_y1 = { 2130903240, 2130903243 };
  public static final int[] STYLEABLE_B1 = { 2130903241, 2130903780, 2130903984 };
  public static final int[] STYLEABLE_F1 = { 2130903255, 2130903256, 2130903257, 2130903347, 2130903473, 2130903474, 2130903475, 2130903476, 2130903477, 2130903478, 2130903479, 2130903480, 2130903488, 2130903558, 2130903803, 2130903965, 2130903967, 2130904054, 2130904193, 2130904195, 2130904196, 2130904203, 2130904206, 2130904209 };
  public static final int[] STYLEABLE_G1 = { 2130903663, 2130903664 };
  public static final int[] STYLEABLE_H1 = { 16843173, 16843551, 16844359, 2130903089, 2130903650 };
  public static final int[] STYLEABLE_I1 = { 16843015, 2130903180, 2130903189, 2130903190 };
  /**
   * This array shares its first 13 entries, indices 0 to 12, with STYLEABLE_M1. After that,
   * STYLEABLE_M1 inserts two extra values, so 16843551 is at index 13 here and at index 15 there.
   * A third insertion, before 2130903418, widens the gap to three. Positions chosen for one of
   * these arrays cannot be reused for the other beyond index 12.
   */
  public static final int[] STYLEABLE_J1 = { 16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130903094, 2130903139, 2130903140, 2130903141, 2130903200, 2130903329, 2130903330, 2130903418, 2130903527, 2130903528, 2130903529, 2130903530, 2130903531, 2130903532, 2130903533, 2130903534, 2130903535, 2130903536, 2130903537, 2130903538, 2130903539, 2130903541, 2130903542, 2130903543, 2130903544, 2130903545, 2130903665, 2130903666, 2130903667, 2130903668, 2130903669, 2130903670, 2130903671, 2130903672, 2130903673, 2130903674, 2130903675, 2130903676, 2130903677, 2130903678, 2130903679, 2130903680, 2130903681, 2130903682, 2130903683, 2130903684, 2130903685, 2130903686, 2130903687, 2130903688, 2130903689, 2130903690, 2130903691, 2130903692, 2130903693, 2130903694, 2130903695, 2130903696, 2130903697, 2130903698, 2130903699, 2130903700, 2130903701, 2130903702, 2130903703, 2130903704, 2130903705, 2130903706, 2130903708, 2130903709, 2130903710, 2130903711, 2130903712, 2130903713, 2130903714, 2130903715, 2130903854, 2130903855, 2130903900, 2130903908, 2130904235, 2130904237, 2130904253 };
  public static final int[] STYLEABLE_K1 = { 16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16843039, 16843040, 16843071, 16843072, 16843699, 16843700, 16843840, 2130903139, 2130903140, 2130903141, 2130903200, 2130903326, 2130903329, 2130903330, 2130903527, 2130903528, 2130903529, 2130903530, 2130903531, 2130903532, 2130903533, 2130903534, 2130903535, 2130903536, 2130903537, 2130903538, 2130903539, 2130903541, 2130903542, 2130903543, 2130903544, 2130903545, 2130903657, 2130903665, 2130903666, 2130903667, 2130903668, 2130903669, 2130903670, 2130903671, 2130903672, 2130903673, 2130903674, 2130903675, 2130903676, 2130903677, 2130903678, 2130903679, 2130903680, 2130903681, 2130903682, 2130903683, 2130903684, 2130903685, 2130903686, 2130903687, 2130903688, 2130903689, 2130903690, 2130903691, 2130903692, 2130903693, 2130903694, 2130903695, 2130903696, 2130903697, 2130903698, 2130903699, 2130903700, 2130903701, 2130903702, 2130903703, 2130903704, 2130903705, 2130903706, 2130903708, 2130903709, 2130903710, 2130903711, 2130903712, 2130903713, 2130903714, 2130903715, 2130903718 };
  public static final int[] STYLEABLE_L1 = { 2130903332, 2130903912 };
  /**
   * This array ends at 2130904237. STYLEABLE_J1 carries one more id after that value, 2130904253,
   * so the two arrays also differ at their tail.
   */
  public static final int[] STYLEABLE_M1 = { 16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130903094, 2130903139, 2130903140, 2130903141, 2130903200, 2130903329, 2130903330, 2130903396, 2130903418, 2130903527, 2130903528, 2130903529, 2130903530, 2130903531, 2130903532, 2130903533, 2130903534, 2130903535, 2130903536, 2130903537, 2130903538, 2130903539, 2130903541, 2130903542, 2130903543, 2130903544, 2130903545, 2130903665, 2130903666, 2130903667, 2130903668, 2130903669, 2130903670, 2130903671, 2130903672, 2130903673, 2130903674, 2130903675, 2130903676, 2130903677, 2130903678, 2130903679, 2130903680, 2130903681, 2130903682, 2130903683, 2130903684, 2130903685, 2130903686, 2130903687, 2130903688, 2130903689, 2130903690, 2130903691, 2130903692, 2130903693, 2130903694, 2130903695, 2130903696, 2130903697, 2130903698, 2130903699, 2130903700, 2130903701, 2130903702, 2130903703, 2130903704, 2130903705, 2130903706, 2130903708, 2130903709, 2130903710, 2130903711, 2130903712, 2130903713, 2130903714, 2130903715, 2130903854, 2130903855, 2130903900, 2130903908, 2130904235, 2130904237 };
  public static final int[] STYLEABLE_N1 = { 2130903649, 2130904052 };
  public static final int[] STYLEABLE_O1 = { 16842931, 2130903660, 2130903661, 2130903662, 2130903707, 2130903716, 2130903717 };
  public static final int[] STYLEABLE_P1 = { 2130903101, 2130903373, 2130903374, 2130903375, 2130903376, 2130903377, 2130903378, 2130903380, 2130903381 };
  public static final int[] STYLEABLE_Q1 = { 2130903099, 2130903100, 2130903137, 2130903263, 2130903423, 2130903563, 2130904029, 2130904169 };
  /**
   * The single id here, 2130903440, recurs in many arrays at different positions: index 12 in
   * STYLEABLE_a, 2 in STYLEABLE_d0 and 3 in STYLEABLE_k. A position is only meaningful together
   * with its array.
   */
  public static final int[] STYLEABLE_R1 = { 2130903440 };
  public static final int[] STYLEABLE_S1 = { 2130903254, 2130903440, 2130903481, 2130903482, 2130903575, 2130904003, 2130904011 };
  public static final int[] STYLEABLE_T1 = { 2130903142, 2130903143 };
  public static final int[] STYLEABLE_W1 = { 16842766, 2130903120, 2130903121, 2130903154, 2130903440, 2130903457, 2130903496, 2130903497, 2130903575, 2130903589, 2130903802, 2130903939, 2130903961, 2130903985, 2130903993, 2130904003, 2130904244 };
  /**
   * The only value here, 2130903142, is index 0 of STYLEABLE_T1 above. That array's index 1
   * (2130903143) has no counterpart here, so a position of 1 works there and throws here.
   */
  public static final int[] STYLEABLE_X1 = { 2130903142 };
  public static final int[] STYLEABLE_Z1 = { 2130903637, 2130903727 };
  public static final int[] STYLEABLE_a2 = { 2130903548, 2130903549, 2130903550, 2130903551, 2130903552, 2130903553, 2130903554 };
  public static final int[] STYLEABLE_b2 = { 16844082, 16844083, 16844095, 16844143, 16844144, 2130903546, 2130903555, 2130903556, 2130903557, 2130904242 };
  public static final int[] STYLEABLE_c2 = { 16843017, 16843264, 2130903560 };
  /**
   * This array differs from STYLEABLE_h2 in its middle value. Index 1 is 16842960 here but
   * 16842961 in STYLEABLE_h2, and 16842961 sits at index 2 here, so a constant of 1 reaches
   * different ids in the two arrays.
   */
  public static final int[] STYLEABLE_g2 = { 16842755, 16842960, 16842961 };
  public static final int[] STYLEABLE_h2 = { 16842755, 16842961 };
  public static final int[] STYLEABLE_i2 = { 16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051 };
  public static final int[] STYLEABLE_j2 = { 16843173, 16844052 };
  public static final int[] STYLEABLE_k2 = { 2130903091, 2130903173, 2130903348, 2130903370, 2130903883, 2130903962, 2130903963, 2130903964, 2130904255 };
  public static final int[] STYLEABLE_l2 = { 2130903749, 2130903750, 2130903751, 2130903885, 2130903887, 2130903888, 2130903891 };
  /**
   * This array has 18 entries and STYLEABLE_n2 below has 20. Indices 1 and 2 here hold 16843552
   * and 16843553, which STYLEABLE_n2 lacks, so the shared ids sit two places earlier there. For
   * example, 16843770 is at index 10 here and index 8 there, while index 10 of STYLEABLE_n2 holds
   * 2130903372, which is index 12 here.
   */
  public static final int[] STYLEABLE_m2 = { 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130903372, 2130903562, 2130903854, 2130903856, 2130904235, 2130904237 };
  /**
   * This array and STYLEABLE_p2 are both 20 entries long and agree on indices 0 to 15, then
   * diverge. Here index 16 is 2130904257 and index 19 is 2130904260, while STYLEABLE_p2 has
   * 2130904256 at 16 and 2130904259 at 19. A position of 16 or more reads a different id depending
   * on which of the two it is used with.
   */
  public static final int[] STYLEABLE_n2 = { 16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130903372, 2130903562, 2130903854, 2130903856, 2130904235, 2130904237, 2130904257, 2130904258, 2130904259, 2130904260 };
  public static final int[] STYLEABLE_o2 = { 2130903372, 2130903418, 2130903562, 2130903647, 2130903856, 2130903900, 2130903902, 2130903903, 2130903904, 2130903905, 2130904023, 2130904235 };
  public static final int[] STYLEABLE_p2 = { 16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130903372, 2130903562, 2130903854, 2130903856, 2130904235, 2130904237, 2130904256, 2130904257, 2130904258, 2130904259 };
  public static final int[] STYLEABLE_q2 = { 2130903562, 2130903856, 2130903857, 2130903858, 2130903874, 2130903876, 2130903877, 2130904239, 2130904240, 2130904241 };
  public static final int[] STYLEABLE_r2 = { 16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702, 2130903139, 2130903140, 2130903141, 2130903200, 2130903329, 2130903330, 2130903665, 2130903666, 2130903667, 2130903668, 2130903669, 2130903670, 2130903671, 2130903672, 2130903673, 2130903674, 2130903675, 2130903676, 2130903677, 2130903678, 2130903679, 2130903680, 2130903681, 2130903682, 2130903683, 2130903684, 2130903685, 2130903686, 2130903687, 2130903688, 2130903689, 2130903690, 2130903691, 2130903692, 2130903693, 2130903694, 2130903695, 2130903697, 2130903698, 2130903699, 2130903700, 2130903701, 2130903702, 2130903703, 2130903704, 2130903705, 2130903706, 2130903708, 2130903709, 2130903710, 2130903711, 2130903712, 2130903713, 2130903714, 2130903715, 2130903801, 2130903805, 2130903811, 2130903815 };
  public static final int[] STYLEABLE_s2 = { 16842927, 16842948, 16843046, 16843047, 16843048, 2130903407, 2130903412, 2130903806, 2130904002 };
  public static final int[] STYLEABLE_t2 = { 16842931, 16842996, 16842997, 16843137 };
  public static final int[] STYLEABLE_u2 = { 2130903601, 2130903605 };
  public static final int[] STYLEABLE_v2 = { 16843436, 16843437 };
  public static final int[] STYLEABLE_w2 = { 2130903113, 2130903114, 2130903115, 2130903116 };
  public static final int[] STYLEABLE_x2 = { 2130903752, 2130903753, 2130903754, 2130903755, 2130903756, 2130903757 };
  public static final int[] STYLEABLE_y2 = { 16843296, 16843916, 2130904015, 2130904016, 2130904017, 2130904018 };
  public static final int[] STYLEABLE_F2 = { 16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130903120, 2130903121, 2130903358, 2130903440, 2130903590, 2130903592, 2130903593, 2130903594, 2130903597, 2130903598, 2130903961, 2130903985, 2130903993, 2130904055, 2130904056, 2130904208 };
  public static final int[] STYLEABLE_a3 = { 16842766, 2130903206, 2130903983, 2130904022 };
  public static final int[] STYLEABLE_f3 = { 16843277, 2130903382, 2130903383, 2130903384, 2130903385, 2130903870, 2130903946, 2130904272, 2130904273, 2130904274 };
  public static final int[] STYLEABLE_o3 = { 16843191, 16843192, 16843193, 16843194, 2130903618, 2130903630, 2130903631, 2130903638, 2130903639, 2130903643 };
  public static final int[] STYLEABLE_z3 = { 16843237, 2130903194, 2130903208, 2130903210, 2130903211, 2130903212, 2130903213, 2130903961, 2130903985, 2130903993, 2130904046, 2130904055, 2130904056 };
  public static final int[] STYLEABLE_A3 = { 16843015, 2130903180, 2130903182, 2130903184, 2130903185, 2130903189, 2130903199, 2130903215, 2130903460, 2130903467, 2130904246 };
  public static final int[] STYLEABLE_L3 = { 2130904047, 2130904048 };
  public static final int[] STYLEABLE_M3 = { 2130903408, 2130903410, 2130903411, 2130903413, 2130903655 };
  public static final int[] STYLEABLE_N3 = { 2130903189, 2130904246 };
  /**
   * The pair 2130903985, 2130903993 also closes STYLEABLE_F5 at indices 6 and 7 and STYLEABLE_N5
   * at indices 8 and 9. The same two ids need different positions in each of the three arrays.
   */
  public static final int[] STYLEABLE_Q3 = { 2130903985, 2130903993 };
  public static final int[] STYLEABLE_T3 = { 2130904172, 2130904173, 2130904174, 2130904227, 2130904228, 2130904229 };
  /**
   * This array and STYLEABLE_Y3 differ only at index 0, which is 16843958 here and 16842804 there.
   * Both hold 16844159 and 2130903726 at indices 1 and 2.
   */
  public static final int[] STYLEABLE_U3 = { 16843958, 16844159, 2130903726 };
  public static final int[] STYLEABLE_Y3 = { 16842804, 16844159, 2130903726 };
  public static final int[] STYLEABLE_c4 = { 2130903242, 2130903648 };
  public static final int[] STYLEABLE_d4 = { 2130903745, 2130903747, 2130903863, 2130904064, 2130904194 };
  public static final int[] STYLEABLE_j4 = { 16842766, 16842960, 16843156, 16843230, 16843231, 16843232 };
  public static final int[] STYLEABLE_k4 = { 16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130903053, 2130903073, 2130903075, 2130903090, 2130903333, 2130903597, 2130903598, 2130903872, 2130904000, 2130904216 };
  public static final int[] STYLEABLE_l4 = { 16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130903938, 2130904057 };
  public static final int[] STYLEABLE_m4 = { 2130903816, 2130903817, 2130903818, 2130903819, 2130903820, 2130903821 };
  public static final int[] STYLEABLE_n4 = { 2130903094, 2130903418, 2130903853, 2130903855, 2130903900, 2130904235 };
  public static final int[] STYLEABLE_o4 = { 2130903875, 2130903878 };
  public static final int[] STYLEABLE_p4 = { 2130903097, 2130903371, 2130903657, 2130903822, 2130903854, 2130904004 };
  public static final int[] STYLEABLE_q4 = { 2130903386, 2130903658 };
  public static final int[] STYLEABLE_r4 = { 2130904114, 2130904115, 2130904116 };
  public static final int[] STYLEABLE_s4 = { 16843093, 16843097, 16843173, 2130903748, 2130903985 };
  public static final int[] STYLEABLE_t4 = { 2130903120, 2130903440, 2130903616, 2130903617, 2130903622, 2130903623, 2130903627, 2130903628, 2130903629, 2130903641, 2130903642, 2130903643, 2130903653, 2130903807 };
  public static final int[] STYLEABLE_u4 = { 2130903568, 2130903625, 2130903809, 2130903885, 2130903891 };
  /**
   * These 35 entries take indices 0 to 34. Many ids repeat from STYLEABLE_t4, but at other
   * positions: 2130903440 is index 8 here and index 1 there.
   */
  public static final int[] STYLEABLE_v4 = { 16842931, 16842964, 16842973, 16843039, 2130903157, 2130903410, 2130903411, 2130903429, 2130903440, 2130903568, 2130903617, 2130903619, 2130903621, 2130903622, 2130903623, 2130903624, 2130903629, 2130903630, 2130903631, 2130903632, 2130903633, 2130903634, 2130903635, 2130903636, 2130903640, 2130903643, 2130903644, 2130903807, 2130903985, 2130903993, 2130904058, 2130904059, 2130904060, 2130904061, 2130904217 };
  public static final int[] STYLEABLE_d5 = { 2130903239, 2130904113 };
  public static final int[] STYLEABLE_e5 = { 2130903415, 2130903416, 2130903417, 2130903725, 2130903797, 2130903804, 2130903859, 2130903868, 2130903879, 2130904218, 2130904219, 2130904220 };
  public static final int[] STYLEABLE_f5 = { 16843126, 16843465, 2130903882 };
  public static final int[] STYLEABLE_g5 = { 2130904043 };
  public static final int[] STYLEABLE_h5 = { 16842972, 16843551, 2130903696, 2130903854, 2130904253 };
  public static final int[] STYLEABLE_i5 = { 2130903780 };
  public static final int[] STYLEABLE_k5 = { 2130903813, 2130904249 };
  public static final int[] STYLEABLE_l5 = { 2130903884, 2130903890 };
  public static final int[] STYLEABLE_m5 = { 16842948, 16842987, 16842993, 2130903498, 2130903499, 2130903500, 2130903501, 2130903502, 2130903659, 2130903958, 2130904028, 2130904034 };
  public static final int[] STYLEABLE_n5 = { 2130903610 };
  public static final int[] STYLEABLE_p5 = { 2130903149 };
  public static final int[] STYLEABLE_r5 = { 16842804, 16843087, 16843088, 2130903387, 2130903389, 2130903440, 2130903559, 2130903576, 2130903863, 2130904055, 2130904056, 2130904192 };
  public static final int[] STYLEABLE_s5 = { 16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130903092, 2130903093, 2130903103, 2130903244, 2130903324, 2130903388, 2130903565, 2130903568, 2130903576, 2130903599, 2130903656, 2130903942, 2130903943, 2130903973, 2130903974, 2130903975, 2130904062, 2130904071, 2130904245, 2130904254 };
  public static final int[] STYLEABLE_t5 = { 2130903353, 2130903354, 2130903355, 2130903356, 2130903357, 2130903359, 2130903360, 2130903361, 2130903362, 2130903363 };
  public static final int[] STYLEABLE_E5 = { 2130903340, 2130903341, 2130903342, 2130903343, 2130903344, 2130903345, 2130903346, 2130903985, 2130903993, 2130904055, 2130904056 };
  public static final int[] STYLEABLE_F5 = { 16843039, 16843040, 16843840, 2130903120, 2130903144, 2130903352, 2130903985, 2130903993 };
  public static final int[] STYLEABLE_L5 = { 16842766, 16842788, 16843078, 16843486, 16843487, 2130903566, 2130903567, 2130903651, 2130903652, 2130903814, 2130904170, 2130904171, 2130904175, 2130904176, 2130904177, 2130904181, 2130904182, 2130904183, 2130904187, 2130904188, 2130904189, 2130904223, 2130904224, 2130904225, 2130904230 };
  public static final int[] STYLEABLE_M5 = { 2130904025, 2130904026, 2130904027 };
  public static final int[] STYLEABLE_N5 = { 16843039, 2130903074, 2130903095, 2130903117, 2130903120, 2130903121, 2130903440, 2130903798, 2130903985, 2130903993 };
  public static final int[] STYLEABLE_Y5 = { 16842930, 16843126, 16843131, 16843362, 2130903918 };
  public static final int[] STYLEABLE_Z5 = { 16842960, 2130903331 };
  public static final int[] STYLEABLE_a6 = { 16843036, 16843156, 16843157, 16843158, 16843532, 16843533 };
  /**
   * The single id 16843161 is also index 1 of STYLEABLE_i and index 0 of STYLEABLE_j. Each array
   * holds its own copy, and this one serves it only at position 0.
   */
  public static final int[] STYLEABLE_b6 = { 16843161 };
  public static final int[] STYLEABLE_c6 = { 2130903390 };
  public static final int[] STYLEABLE_d6 = { 16843044, 16843045, 16843074, 2130904006, 2130904032, 2130904076, 2130904077, 2130904081, 2130904178, 2130904179, 2130904180, 2130904222, 2130904232, 2130904233 };
  /**
   * 2130904246 is also the last entry of STYLEABLE_N3 (index 1) and of STYLEABLE_A3 (index 10),
   * yet here it is read at index 0.
   */
  public static final int[] STYLEABLE_e6 = { 2130904246 };
  public static final int[] STYLEABLE_f6 = { 16842754, 16842994, 16843087 };
  public static final int[] STYLEABLE_j6 = { 2130904084, 2130904085, 2130904086, 2130904087, 2130904088, 2130904089, 2130904090, 2130904091, 2130904092, 2130904093, 2130904094, 2130904095, 2130904096, 2130904097, 2130904098, 2130904099, 2130904100, 2130904101, 2130904102, 2130904103, 2130904104, 2130904105, 2130904107, 2130904108, 2130904110, 2130904111, 2130904112 };
  public static final int[] STYLEABLE_L6 = { 16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130903547, 2130903556, 2130904117, 2130904166 };
  public static final int[] STYLEABLE_Z6 = { 2130904161 };
  /**
   * Seven smaller ids come first, then larger ids in ascending order. Because this array is long,
   * a position taken from another array's series can land in range here and return an unrelated id
   * instead of failing. The pairing of constant and array has to be checked against the reading
   * code.
   */
  public static final int[] STYLEABLE_b7 = { 16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130903162, 2130903163, 2130903164, 2130903165, 2130903166, 2130903167, 2130903168, 2130903169, 2130903170, 2130903171, 2130903172, 2130903364, 2130903365, 2130903366, 2130903367, 2130903368, 2130903369, 2130903447, 2130903448, 2130903449, 2130903450, 2130903451, 2130903452, 2130903453, 2130903454, 2130903461, 2130903462, 2130903463, 2130903464, 2130903465, 2130903466, 2130903468, 2130903469, 2130903472, 2130903570, 2130903571, 2130903572, 2130903573, 2130903581, 2130903582, 2130903583, 2130903584, 2130903895, 2130903896, 2130903897, 2130903898, 2130903899, 2130903909, 2130903910, 2130903911, 2130903935, 2130903936, 2130903937, 2130903985, 2130903993, 2130904036, 2130904037, 2130904038, 2130904039, 2130904040, 2130904041, 2130904042, 2130904068, 2130904069, 2130904070 };
  public static final int[] STYLEABLE_u8 = { 16842804, 2130903455, 2130903456 };
  public static final int[] STYLEABLE_y8 = { 16842927, 16843072, 2130903181, 2130903252, 2130903253, 2130903334, 2130903335, 2130903336, 2130903337, 2130903338, 2130903339, 2130903744, 2130903746, 2130903799, 2130903807, 2130903861, 2130903862, 2130903918, 2130904063, 2130904065, 2130904066, 2130904193, 2130904197, 2130904198, 2130904199, 2130904200, 2130904201, 2130904202, 2130904204, 2130904205 };
  public static final int[] STYLEABLE_z8 = { 16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130903120 };
  /**
   * These 11 ids equal STYLEABLE_m2 at indices 1 through 11, so STYLEABLE_A8[k] equals
   * STYLEABLE_m2[k + 1]. This array has neither STYLEABLE_m2's first entry, 16843551, nor its
   * larger ids from index 12 on.
   */
  public static final int[] STYLEABLE_A8 = { 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840 };
  public static final int[] STYLEABLE_B8 = { 16842960, 2130903109, 2130903327, 2130903328, 2130903434, 2130903658, 2130903851, 2130903900, 2130904035, 2130904234, 2130904236 };
  public static final int[] STYLEABLE_C8 = { 2130903331, 2130903951, 2130903952, 2130903953, 2130903954 };
  public static final int[] STYLEABLE_D8 = { 16842752, 16842970, 2130903886, 2130903889, 2130904168 };
  public static final int[] STYLEABLE_E8 = { 16842964, 2130903120, 2130903121 };
  public static final int[] STYLEABLE_F8 = { 16842948 };
  /**
   * This three-entry array starts with 16842960, so positions 0 to 2 are valid and any constant of
   * 3 or more throws ArrayIndexOutOfBoundsException when used with it.
   */
  public static final int[] STYLEABLE_G8 = { 16842960, 16842994, 16842995 };
}

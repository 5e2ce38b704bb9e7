/*
 * Declares string constants whose value is the decimal number in each field's name, from "1" up to
 * "573" plus a single "99999"; nothing here says what any code means. All are static final with
 * literal values, so they are constant expressions: callers can use them as case labels in a
 * switch on a String, and each using class keeps its own copy of the value from when it was
 * compiled. The fields are grouped in blocks that are not in numeric order, and the numbering has
 * gaps, so find a code by its value, not by its position.
 */
package com.cyralin.eastfirst.config;

/**
 * Function：类型代码
 */
public class TypeCodes {
    /**
     * Every name ends in exactly its value (code1 is "1", code548 is "548"), and no two fields
     * share a value; keep both rules when adding one, since a String switch with two equal case
     * labels does not compile. Compare a received code with equals, as in
     * TypeCodes.code8.equals(s), because a String built at run time can be a different object with
     * the same text, so == may be false. This block covers 1 to 23 but skips 7 and 17.
     */
    public static final String code1 = "1";
    public static final String code2 = "2";
    public static final String code3 = "3";
    public static final String code4 = "4";
    public static final String code5 = "5";
    public static final String code6 = "6";
    public static final String code8 = "8";
    public static final String code9 = "9";
    public static final String code10 = "10";
    public static final String code11 = "11";
    public static final String code12 = "12";
    public static final String code13 = "13";
    public static final String code14 = "14";
    public static final String code15 = "15";
    public static final String code16 = "16";
    public static final String code18 = "18";
    public static final String code19 = "19";
    public static final String code20 = "20";
    public static final String code21 = "21";
    public static final String code22 = "22";
    public static final String code23 = "23";

    /**
     * Values here run 24–35, 37, 38, 40, 44–68, 70 and 75–80, so 36, 39, 41–43, 69 and 71–74 have
     * no field here or anywhere else in the class.
     */
    public static final String code24 = "24";
    public static final String code25 = "25";
    public static final String code26 = "26";
    public static final String code27 = "27";
    public static final String code28 = "28";
    public static final String code29 = "29";
    public static final String code30 = "30";
    public static final String code31 = "31";
    public static final String code32 = "32";
    public static final String code33 = "33";
    public static final String code34 = "34";
    public static final String code35 = "35";
    public static final String code37 = "37";
    public static final String code38 = "38";
    public static final String code40 = "40";
    public static final String code44 = "44";
    public static final String code45 = "45";
    public static final String code46 = "46";
    public static final String code47 = "47";
    public static final String code48 = "48";
    public static final String code49 = "49";
    public static final String code50 = "50";
    public static final String code51 = "51";
    public static final String code52 = "52";
    public static final String code53 = "53";
    public static final String code54 = "54";
    public static final String code55 = "55";
    public static final String code56 = "56";
    public static final String code57 = "57";
    public static final String code58 = "58";
    public static final String code59 = "59";
    public static final String code60 = "60";
    public static final String code61 = "61";
    public static final String code62 = "62";
    public static final String code63 = "63";
    public static final String code64 = "64";
    public static final String code65 = "65";
    public static final String code66 = "66";
    public static final String code67 = "67";
    public static final String code68 = "68";
    public static final String code70 = "70";
    public static final String code75 = "75";
    public static final String code76 = "76";
    public static final String code77 = "77";
    public static final String code78 = "78";
    public static final String code79 = "79";
    public static final String code80 = "80";

    /**
     * This block holds 82 to 93 with 83 and 90 skipped. As Strings these sort lexically, so "9"
     * from code9 sorts after "89", and numeric order needs Integer.parseInt.
     */
    public static final String code82 = "82";
    public static final String code84 = "84";
    public static final String code85 = "85";
    public static final String code86 = "86";
    public static final String code87 = "87";
    public static final String code88 = "88";
    public static final String code89 = "89";
    public static final String code91 = "91";
    public static final String code92 = "92";
    public static final String code93 = "93";

    /**
     * A short run of 94, 95, 106, 109 and 110. Every value in the class is plain decimal digits
     * with no sign or leading zero, so Integer.parseInt accepts each one.
     */
    public static final String code94 = "94";
    public static final String code95 = "95";
    public static final String code106 = "106";
    public static final String code109 = "109";
    public static final String code110 = "110";

    /**
     * 112 to 144 with gaps: 112–114, 119, 121–127, 129, 130, 134, 135, 138, 139 and 141–144.
     * Values 145 to 180 are declared further down, after code217.
     */
    public static final String code112 = "112";
    public static final String code113 = "113";
    public static final String code114 = "114";
    public static final String code119 = "119";
    public static final String code121 = "121";
    public static final String code122 = "122";
    public static final String code123 = "123";
    public static final String code124 = "124";
    public static final String code125 = "125";
    public static final String code126 = "126";
    public static final String code127 = "127";
    public static final String code129 = "129";
    public static final String code130 = "130";
    public static final String code134 = "134";
    public static final String code135 = "135";
    public static final String code138 = "138";
    public static final String code139 = "139";
    public static final String code141 = "141";
    public static final String code142 = "142";
    public static final String code143 = "143";
    public static final String code144 = "144";

    /**
     * 191 through 207 in unbroken order, then 209; 208 has no field. This block and the next come
     * before the 145–190 blocks in the file, though their values are higher.
     */
    public static final String code191 = "191";
    public static final String code192 = "192";
    public static final String code193 = "193";
    public static final String code194 = "194";
    public static final String code195 = "195";
    public static final String code196 = "196";
    public static final String code197 = "197";
    public static final String code198 = "198";
    public static final String code199 = "199";
    public static final String code200 = "200";
    public static final String code201 = "201";
    public static final String code202 = "202";
    public static final String code203 = "203";
    public static final String code204 = "204";
    public static final String code205 = "205";
    public static final String code206 = "206";
    public static final String code207 = "207";
    public static final String code209 = "209";

    /**
     * 210 to 217 with no gaps, eight fields, each value one more than the last.
     */
    public static final String code210 = "210";
    public static final String code211 = "211";
    public static final String code212 = "212";
    public static final String code213 = "213";
    public static final String code214 = "214";
    public static final String code215 = "215";
    public static final String code216 = "216";
    public static final String code217 = "217";

    /**
     * These are out of numeric order, since values 145 to 180 sit below 217. Present are 145, 151,
     * 152, 154, 162–168, 170, 173–176, 178 and 180.
     */
    public static final String code145 = "145";
    public static final String code151 = "151";
    public static final String code152 = "152";
    public static final String code154 = "154";
    public static final String code162 = "162";
    public static final String code163 = "163";
    public static final String code164 = "164";
    public static final String code165 = "165";
    public static final String code166 = "166";
    public static final String code167 = "167";
    public static final String code168 = "168";
    public static final String code170 = "170";
    public static final String code173 = "173";
    public static final String code174 = "174";
    public static final String code175 = "175";
    public static final String code176 = "176";
    public static final String code178 = "178";
    public static final String code180 = "180";

    /**
     * 183 to 190 with no gaps; together with the 191–207 block above, the values run unbroken from
     * 183 to 207.
     */
    public static final String code183 = "183";
    public static final String code184 = "184";
    public static final String code185 = "185";
    public static final String code186 = "186";
    public static final String code187 = "187";
    public static final String code188 = "188";
    public static final String code189 = "189";
    public static final String code190 = "190";

    /**
     * In this block and the next four, the values run from 218 to 247 with only 219, 226, 228, 235
     * and 241 skipped.
     */
    public static final String code218 = "218";
    public static final String code220 = "220";
    public static final String code221 = "221";
    public static final String code222 = "222";
    public static final String code223 = "223";
    public static final String code224 = "224";
    public static final String code225 = "225";

    public static final String code227 = "227";
    public static final String code229 = "229";

    public static final String code230 = "230";
    public static final String code231 = "231";
    public static final String code232 = "232";
    public static final String code233 = "233";
    public static final String code234 = "234";

    public static final String code236 = "236";
    public static final String code237 = "237";
    public static final String code238 = "238";
    public static final String code239 = "239";
    public static final String code240 = "240";

    /**
     * This block ends that run at 247; 248 and 249 have no field, and the next block resumes at
     * 250.
     */
    public static final String code242 = "242";
    public static final String code243 = "243";
    public static final String code244 = "244";
    public static final String code245 = "245";
    public static final String code246 = "246";
    public static final String code247 = "247";

    /**
     * 250 to 277 except 253. The block stops at 277, and 278–312 are declared after the 313–348
     * block, not here.
     */
    public static final String code250 = "250";
    public static final String code251 = "251";
    public static final String code252 = "252";
    public static final String code254 = "254";
    public static final String code255 = "255";
    public static final String code256 = "256";
    public static final String code257 = "257";
    public static final String code258 = "258";
    public static final String code259 = "259";
    public static final String code260 = "260";
    public static final String code261 = "261";
    public static final String code262 = "262";
    public static final String code263 = "263";
    public static final String code264 = "264";
    public static final String code265 = "265";
    public static final String code266 = "266";
    public static final String code267 = "267";
    public static final String code268 = "268";
    public static final String code269 = "269";
    public static final String code270 = "270";
    public static final String code271 = "271";
    public static final String code272 = "272";
    public static final String code273 = "273";
    public static final String code274 = "274";
    public static final String code275 = "275";
    public static final String code276 = "276";
    public static final String code277 = "277";

    /**
     * 313–321, 324, 325, 328, 329, 331, 332, 335–344 and 348. This block precedes the 278–312
     * block in the file, so reading the class top to bottom does not give ascending codes.
     */
    public static final String code313 = "313";
    public static final String code314 = "314";
    public static final String code315 = "315";
    public static final String code316 = "316";
    public static final String code317 = "317";
    public static final String code318 = "318";
    public static final String code319 = "319";
    public static final String code320 = "320";
    public static final String code321 = "321";
    public static final String code324 = "324";
    public static final String code325 = "325";
    public static final String code328 = "328";
    public static final String code329 = "329";
    public static final String code331 = "331";
    public static final String code332 = "332";
    public static final String code335 = "335";
    public static final String code336 = "336";
    public static final String code337 = "337";
    public static final String code338 = "338";
    public static final String code339 = "339";
    public static final String code340 = "340";
    public static final String code341 = "341";
    public static final String code342 = "342";
    public static final String code343 = "343";
    public static final String code344 = "344";
    public static final String code348 = "348";


    /**
     * 278 and 280–293, then 301, 302 and 304–312, which meets code313 at the start of the block
     * above; 279, 294–300 and 303 have no field.
     */
    public static final String code278 = "278";
    public static final String code280 = "280";
    public static final String code281 = "281";
    public static final String code282 = "282";
    public static final String code283 = "283";
    public static final String code284 = "284";
    public static final String code285 = "285";
    public static final String code286 = "286";
    public static final String code287 = "287";
    public static final String code288 = "288";
    public static final String code289 = "289";
    public static final String code290 = "290";
    public static final String code291 = "291";
    public static final String code292 = "292";
    public static final String code293 = "293";
    public static final String code301 = "301";
    public static final String code302 = "302";
    public static final String code304 = "304";
    public static final String code305 = "305";
    public static final String code306 = "306";
    public static final String code307 = "307";
    public static final String code308 = "308";
    public static final String code309 = "309";
    public static final String code310 = "310";
    public static final String code311 = "311";
    public static final String code312 = "312";

    /**
     * 381 to 393 with no gaps; the 349–380 values that come before them numerically are declared
     * two blocks later.
     */
    public static final String code381 = "381";
    public static final String code382 = "382";
    public static final String code383 = "383";
    public static final String code384 = "384";
    public static final String code385 = "385";
    public static final String code386 = "386";
    public static final String code387 = "387";
    public static final String code388 = "388";
    public static final String code389 = "389";
    public static final String code390 = "390";
    public static final String code391 = "391";
    public static final String code392 = "392";
    public static final String code393 = "393";

    /**
     * 394 to 406 with no gaps, continuing straight on from 393 in the block above.
     */
    public static final String code394 = "394";
    public static final String code395 = "395";
    public static final String code396 = "396";
    public static final String code397 = "397";
    public static final String code398 = "398";
    public static final String code399 = "399";
    public static final String code400 = "400";
    public static final String code401 = "401";
    public static final String code402 = "402";
    public static final String code403 = "403";
    public static final String code404 = "404";
    public static final String code405 = "405";
    public static final String code406 = "406";

    /**
     * 349 to 380 with gaps: 349–357, 359–366, 369 and 373–380, so 358, 367, 368 and 370–372 have
     * no field.
     */
    public static final String code349 = "349";
    public static final String code350 = "350";
    public static final String code351 = "351";
    public static final String code352 = "352";
    public static final String code353 = "353";
    public static final String code354 = "354";
    public static final String code355 = "355";
    public static final String code356 = "356";
    public static final String code357 = "357";
    public static final String code359 = "359";
    public static final String code360 = "360";
    public static final String code361 = "361";
    public static final String code362 = "362";
    public static final String code363 = "363";
    public static final String code364 = "364";
    public static final String code365 = "365";
    public static final String code366 = "366";
    public static final String code369 = "369";
    public static final String code373 = "373";
    public static final String code374 = "374";
    public static final String code375 = "375";
    public static final String code376 = "376";
    public static final String code377 = "377";
    public static final String code378 = "378";
    public static final String code379 = "379";
    public static final String code380 = "380";

    /**
     * The longest block: 407–412, 414–420, 422, 423, 425, 427–429, 431, 435, 436 and 438–467. The
     * tail from 438 on has no gaps.
     */
    public static final String code407 = "407";
    public static final String code408 = "408";
    public static final String code409 = "409";
    public static final String code410 = "410";
    public static final String code411 = "411";
    public static final String code412 = "412";
    public static final String code414 = "414";
    public static final String code415 = "415";
    public static final String code416 = "416";
    public static final String code417 = "417";
    public static final String code418 = "418";
    public static final String code419 = "419";
    public static final String code420 = "420";
    public static final String code422 = "422";
    public static final String code423 = "423";
    public static final String code425 = "425";
    public static final String code427 = "427";
    public static final String code428 = "428";
    public static final String code429 = "429";
    public static final String code431 = "431";
    public static final String code435 = "435";
    public static final String code436 = "436";
    public static final String code438 = "438";
    public static final String code439 = "439";
    public static final String code440 = "440";
    public static final String code441 = "441";
    public static final String code442 = "442";
    public static final String code443 = "443";
    public static final String code444 = "444";
    public static final String code445 = "445";
    public static final String code446 = "446";
    public static final String code447 = "447";
    public static final String code448 = "448";
    public static final String code449 = "449";
    public static final String code450 = "450";
    public static final String code451 = "451";
    public static final String code452 = "452";
    public static final String code453 = "453";
    public static final String code454 = "454";
    public static final String code455 = "455";
    public static final String code456 = "456";
    public static final String code457 = "457";
    public static final String code458 = "458";
    public static final String code459 = "459";
    public static final String code460 = "460";
    public static final String code461 = "461";
    public static final String code462 = "462";
    public static final String code463 = "463";
    public static final String code464 = "464";
    public static final String code465 = "465";
    public static final String code466 = "466";
    public static final String code467 = "467";

    /**
     * 468 to 472, continuing from 467 without a gap.
     */
    public static final String code468 = "468";
    public static final String code469 = "469";
    public static final String code470 = "470";
    public static final String code471 = "471";
    public static final String code472 = "472";

    /**
     * 473 to 486 with no gaps; after 486 the next value anywhere in the class is 509.
     */
    public static final String code473 = "473";
    public static final String code474 = "474";
    public static final String code475 = "475";
    public static final String code476 = "476";
    public static final String code477 = "477";
    public static final String code478 = "478";
    public static final String code479 = "479";
    public static final String code480 = "480";
    public static final String code481 = "481";
    public static final String code482 = "482";
    public static final String code483 = "483";
    public static final String code484 = "484";
    public static final String code485 = "485";
    public static final String code486 = "486";

    /**
     * 509 to 511, then 99999, which breaks the run; the sequence resumes with code512 in the next
     * block.
     */
    public static final String code509 = "509";
    public static final String code510 = "510";
    public static final String code511 = "511";
    /**
     * The only value above 573 and the only one longer than three digits. It still fits in an int,
     * so Integer.parseInt accepts it. It sits between code511 and code512, not at the end of the
     * class.
     */
    public static final String code99999 = "99999";

    /**
     * 512 to 514, picking up directly after code511 just above.
     */
    public static final String code512 = "512";
    public static final String code513 = "513";
    public static final String code514 = "514";

    /**
     * 515 to 519; with the blocks on either side, the values run without a gap from 509 to 529.
     */
    public static final String code515 = "515";
    public static final String code516 = "516";
    public static final String code517 = "517";
    public static final String code518 = "518";
    public static final String code519 = "519";

    /**
     * 520 to 524, five consecutive values like the blocks on either side.
     */
    public static final String code520 = "520";
    public static final String code521 = "521";
    public static final String code522 = "522";
    public static final String code523 = "523";
    public static final String code524 = "524";

    /**
     * 525 to 529. 530 has no field, and the next values declared, 547 and 548, come before the
     * 531–537 block that follows them.
     */
    public static final String code525 = "525";
    public static final String code526 = "526";
    public static final String code527 = "527";
    public static final String code528 = "528";
    public static final String code529 = "529";

    /**
     * Declared before code531 though higher than it. 545 and 546 are declared at the end of the
     * class, so the run 545–548 is split across two places.
     */
    public static final String code547 = "547";
    public static final String code548 = "548";

    /**
     * 531–534, 536 and 537; 535 has no field, and 538–540 are declared at the end of the class.
     */
    public static final String code531 = "531";
    public static final String code532 = "532";
    public static final String code533 = "533";
    public static final String code534 = "534";
    public static final String code536 = "536";
    public static final String code537 = "537";

    /**
     * 549, 550 and 551 are each declared alone, and numerically they follow 547 and 548.
     */
    public static final String code549 = "549";

    public static final String code550 = "550";

    public static final String code551 = "551";

    /**
     * 563 to 573 with no gaps. 573 is the highest value apart from 99999, and 552–562 have no
     * field.
     */
    public static final String code563 = "563";
    public static final String code564 = "564";
    public static final String code565 = "565";
    public static final String code566 = "566";
    public static final String code567 = "567";
    public static final String code568 = "568";
    public static final String code569 = "569";
    public static final String code570 = "570";
    public static final String code571 = "571";
    public static final String code572 = "572";
    public static final String code573 = "573";

    /**
     * Out of order again: 538–540 follow 537 numerically but are declared after 573.
     */
    public static final String code538 = "538";
    public static final String code539 = "539";
    public static final String code540 = "540";

    /**
     * 545 and 546, with 547 and 548 above, make a run of four from 545 to 548; 541–544 have no
     * field.
     */
    public static final String code545 = "545";
    public static final String code546 = "546";
}

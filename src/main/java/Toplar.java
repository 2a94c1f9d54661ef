/*
 * Runs a ball-sorting puzzle: build deals colors*CAP shuffled balls into the first colors tubes
 * and leaves two empty, and key moves the top run of one color from the selected tube onto an
 * empty tube or a matching top ball. Each tube is a stack in t with its fill count in n, index 0
 * at the bottom. Before each move snapshot copies both arrays so K0 can undo one step; winning
 * stores level+1 in App slot 8, which init reads back.
 */
import javax.microedition.lcdui.Graphics;

class Toplar extends Scene {
    static final int CAP=4;
    // 1..7 renk indeksi
    static final int[] COL = {0,0xE74C3C,0x2ECC71,0xF1C40F,0x3498DB,
                               0x9B59B6,0xE67E22,0x1ABC9C};
    int level, tubes, colors;
    int[][] t = new int[9][CAP]; // tüp: değerler (1..colors) veya 0
    int[] n = new int[9];      // tüptekiler
    int[][] undoT = new int[9][CAP]; int[] undoN = new int[9]; boolean hasUndo;
    boolean won;
    int sel=-1, moves;

    void init() { App.load(); level=Math.max(1,App.get(8)); build(); }

    void build() {
        // Levels 1 and 2 give 3 colors and 5 tubes, level 5 gives 5 and 7, and from level 9 the
        // cap of 7 colors gives 9 tubes, matching the 9-slot arrays.
        colors = 3 + (level-1)/2;       // her 2 seviyede +1 renk (max 7)
        if (colors>7) colors=7;
        tubes = colors + 2;             // 2 boş tüp
        // deste
        int total = colors*CAP;
        int[] dst = new int[total];
        // The deck holds CAP balls of each color 1..colors; the shuffle swaps each index with a
        // random one at or below it, and the deal fills tube i/CAP, so tubes past colors-1 start
        // empty.
        for (int i=0;i<total;i++) dst[i] = 1+i/CAP;
        // karıştır
        for(int i=total-1;i>0;i--){ int j=App.rnd(i+1); int v=dst[i]; dst[i]=dst[j]; dst[j]=v; }
        for (int i=0;i<9;i++) n[i]=0;
        for (int i=0;i<total;i++){ int ti=i/CAP; t[ti][n[ti]++]=dst[i]; }
        sel=-1; moves=0; hasUndo=false; won=false;
    }

    /**
     * Empty tubes pass; any other tube must be full and hold a single color.
     */
    boolean solved() {
        for (int ti=0;ti<tubes;ti++) {
            if (n[ti]==0) continue;
            if (n[ti]!=CAP) return false;
            for (int i=1;i<CAP;i++) if (t[ti][i]!=t[ti][0]) return false;
        }
        return true;
    }

    void snapshot() {
        for (int ti=0;ti<9;ti++){ undoN[ti]=n[ti];
            for(int i=0;i<CAP;i++) undoT[ti][i]=t[ti][i]; }
        hasUndo=true;
    }

    void key(int k) {
        if (won){ if(ok(k)||k==POUND){ level++; App.put(8,level); build(); } return; }
        if (k==POUND){ build(); return; }       // bu seviyeyi baştan
        if (k==K0){ // geri al
            if (hasUndo){ for(int ti=0;ti<9;ti++){ n[ti]=undoN[ti];
                // Only one undo level exists: hasUndo clears after use, and the move counter drops
                // by one but never below 0.
                for(int i=0;i<CAP;i++) t[ti][i]=undoT[ti][i]; } hasUndo=false; sel=-1; if(moves>0)moves--; }
            return;
        }
        // Number keys pick tube index k-1; keys past the current tube count are ignored.
        if (k<K1 || k>K9 || k-1>=tubes) return;
        int ti=k-1;
        // The first press selects a non-empty tube; pressing the same tube again cancels the
        // selection.
        if (sel<0) { if(n[ti]>0) sel=ti; return; }
        if (sel==ti){ sel=-1; return; }
        int src=sel;
        // geçerli mi: tüp boş ya da üsttekiyle aynı
        if (n[ti]<CAP && (n[ti]==0 || t[ti][n[ti]-1]==t[src][n[src]-1])) {
            // taşınacak adet: kaynaktaki aynı üst renkten ardışık, kapasiteyle sınır
            int c = t[src][n[src]-1];
            int moveCnt=0;
            // Example: a source holding [2,3,3] (top last) moved onto a tube with 3 balls topped
            // by color 3 has a run of 2 but space for 1, so one ball moves and the other 3 stays.
            for (int i=n[src]-1;i>=0;i--) if (t[src][i]==c) moveCnt++; else break;
            int spaceLimit = CAP - n[ti];
            int m = moveCnt<spaceLimit? moveCnt : spaceLimit;
            snapshot();
            for (int i=0;i<m;i++){ t[ti][n[ti]++] = c; n[src]--; }
            moves++;
            sel=-1;
            if (solved()) won=true;
        } else {
            // farklı renk/dolu: seçimi veya başlayan tüpü değiştir
            sel = (n[ti]>0)? ti : -1;
        }
    }

    void paint(Graphics g) {
        int W=App.W,H=App.H;
        App.rect(g,0x17202F,0,0,W,H);
        // Tube width is capped at 36; with W = 240 and 5 tubes, 232/5 - 4 = 42 becomes 36, and the
        // gap spreads the rest evenly: (240 - 180)/6 = 10.
        int tw=Math.min(36,(W-8)/tubes-4),
            gap=(W-tubes*tw)/(tubes+1);
        int tubeH = CAP*(tw-3)+10;
        int top = H/2 + tubeH/2 + 10;
        for (int ti=0;ti<tubes;ti++){
            int x=gap+ti*(tw+gap);
            int lift = (sel==ti)?18:0;
            App.rect(g, sel==ti?0xFFDD55:0x8AA0C0, x-1, top-tubeH-1-lift, tw+2, tubeH+2);
            App.rect(g, 0x25324A, x, top-tubeH-lift, tw, tubeH);
            for (int i=0;i<n[ti];i++){
                // Ball i is placed upward from the tube bottom, one pitch of tw-3 per slot, with a
                // small lighter disc as a highlight; the selected tube is lifted 18 pixels.
                int bby = top-lift-6 - (i+1)*(tw-3) + 3;
                App.disc(g, COL[t[ti][i]], x+tw/2, bby+(tw-6)/2, (tw-6)/2);
                App.disc(g, App.light(COL[t[ti][i]],80), x+tw/2-(tw-6)/5, bby+(tw-6)/4, (tw-6)/8+1);
            }
            App.str(g,""+(ti+1), x+tw/2, top+8, sel==ti?0xFFDD55:0xAABBDD, 1, App.fM);
        }
        App.bar(g,"TOP SIRALA  Sv "+level, "Hamle "+moves);
        App.hint(g,"Tüp no = seç/bırak  0 = geri al");
        if (won) App.msg(g,"TAMAM! Seviye "+level,"5: sonraki seviye");
    }
}

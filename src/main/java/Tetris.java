/*
 * Runs a falling-block game on a 10x20 grid: key moves, rotates and drops the current piece,
 * update applies gravity from an accumulated timer, and lock merges the piece into board, clears
 * full rows, scores them and spawns the next piece. Pieces are 4x4 masks built from the PIECE
 * strings, and each filled cell stores the piece id, so board cells double as color indexes into
 * COL. The field state links the methods: 0 waits for a first key, 1 plays, 3 is paused, and 2 is
 * game over, which spawn sets when a fresh piece already collides.
 */
import javax.microedition.lcdui.Graphics;

class Tetris extends Scene {
    static final int BW = 10, BH = 20;
    static final int[] COL = {0, 0x00BCD4, 0xF1C40F, 0x9B59B6, 0x2ECC71,
                               0xE74C3C, 0xE67E22, 0x3F51B5};
    // 7 parça; her dizi 4x4 (16 karakter)
    static final String[] PIECE = {
        "",
        "....1111........",   // I
        "11..11..........",   // O
        ".1..111.........",   // T
        ".11.11..........",   // S
        "11...11.........",   // Z
        "1...111.........",   // J
        "..1.111........."    // L
    };
    static final int[] PSIZE = {0, 4, 2, 3, 3, 3, 3, 3}; // aktif kutu boyutu

    int[][] board = new int[BH][BW];
    int[][] cur = new int[4][4];
    int[][] nxt = new int[4][4];
    int curId, nxtId, cx, cy, size;
    int nsize;
    int score, lines, level;
    int state, fall, deadT; // 1 oyun 0 bekle 2 bitti 3 duraklat
    boolean record;
    int cell, ox, oy;

    void init() {
        // Cell size is the largest that fits both the width left after an 80-pixel side panel and
        // the height left under the header and hint; on a 240x320 screen that is min(16, 14) = 14.
        cell = Math.min((App.W - 80) / BW, (App.H - 18 - 16 - 4) / BH);
        ox = 4; oy = 20;
        reset();
    }

    void reset() {
        for (int y=0;y<BH;y++) for (int x=0;x<BW;x++) board[y][x]=0;
        score=0; lines=0; level=1; state=0; deadT=0; record=false;
        nxtId = 1 + App.rnd(7);
        loadPiece(nxt, nxtId);
        // spawn copies nxt into cur and can set state to 1, so state is forced back to 0
        // afterwards to keep a new game waiting for a key.
        spawn(); state=0;
    }

    void loadPiece(int[][] t, int id) {
        String st = PIECE[id];
        // Character y*4+x is row y, column x of the mask; filled cells get the id rather than 1,
        // which later picks the color.
        for (int y=0;y<4;y++) for (int x=0;x<4;x++) t[y][x] = st.charAt(y*4+x)=='1'? id : 0;
    }

    void spawn() {
        for (int y=0;y<4;y++) for (int x=0;x<4;x++) cur[y][x]=nxt[y][x];
        curId = nxtId; size = PSIZE[curId];
        nxtId = 1 + App.rnd(7); loadPiece(nxt, nxtId);
        // Centers the rotation box: sizes 4 and 3 give cx = 3, the O piece (size 2) gives cx = 4.
        cx = (BW - size)/2; cy = 0; fall=0;
        // A piece that collides right at spawn ends the game; the result of App.best(6, score)
        // decides which end text paint shows.
        if (collide(cur,cx,cy)) {
            state=2; deadT=0; record = App.best(6, score);
        } else if (state!=0) state=1;
    }

    boolean collide(int[][] p,int px,int py) {
        for (int y=0;y<4;y++) for (int x=0;x<4;x++) if (p[y][x]!=0) {
            int bx=px+x, by=py+y;
            // Side walls and the floor always collide, but there is no ceiling: cells with by < 0
            // skip the board lookup.
            if (bx<0||bx>=BW||by>=BH) return true;
            if (by>=0 && board[by][bx]!=0) return true;
        }
        return false;
    }

    void rotate() {
        int[][] tmp = new int[4][4];
        int s = size;
        // Rotates clockwise inside the size x size box only: cell (y,x) goes to (x, s-1-y), so the
        // top-left corner moves to the top-right, and tmp starts at zero so cells outside the box
        // stay empty.
        for (int y=0;y<s;y++) for (int x=0;x<s;x++)
            tmp[x][s-1-y] = cur[y][x];
        // basit duvar kaydırma: 0,-1,+1,-2,+2
        int[] kicks = {0,-1,1,-2,2};
        // Offsets are tried in the order listed and the first that fits wins; if all five collide,
        // cur and cx stay as they were and the rotation is dropped.
        for (int k : kicks) if (!collide(tmp, cx+k, cy)) {
            cur=tmp; cx+=k; return;
        }
    }

    void lock() {
        for (int y=0;y<4;y++) for (int x=0;x<4;x++)
            if (cur[y][x]!=0 && cy+y>=0) board[cy+y][cx+x] = cur[y][x];
        // satır temizle
        int cleared=0;
        // Scans bottom-up; after a full row is removed, y++ cancels the loop's y-- so the same
        // index is tested again, since it now holds the row that was above it.
        for (int y=BH-1;y>=0;y--) {
            boolean full=true;
            for (int x=0;x<BW;x++) if (board[y][x]==0) { full=false; break; }
            if (full) {
                for (int yy=y;yy>0;yy--) for (int x=0;x<BW;x++) board[yy][x]=board[yy-1][x];
                for (int x=0;x<BW;x++) board[0][x]=0;
                cleared++; y++;
            }
        }
        if (cleared>0) {
            // Points depend on rows cleared times level: two rows at level 3 give 300*3 = 900, and
            // 23 total lines set level to 1 + 23/10 = 3.
            int[] pts = {0,100,300,500,800};
            score += pts[cleared] * level;
            lines += cleared;
            level = 1 + lines/10;
        }
        // Every lock ends in spawn, which may switch state to 2.
        spawn();
    }

    void key(int k) {
        // '#' restarts from any state.
        if (k==POUND){ reset(); return;}
        // Only a key accepted by ok leaves the waiting state; after game over, keys are ignored
        // until update has pushed deadT past 500.
        if (state==0) { if (ok(k)) state=1; return; }
        if (state==2) { if (deadT>500 && ok(k)) reset(); return; }
        if (state==3) { if (k==K9||ok(k)) state=1; return; }
        if (k==K9){ state=3; return; }  // duraklat
        switch(k){
            case LEFT: case K4: if(!collide(cur,cx-1,cy)) cx--; break;
            case RIGHT: case K6: if(!collide(cur,cx+1,cy)) cx++; break;
            case FIRE: case K5: case K2: case UP: rotate(); break;
            case DOWN: case K8:
                // Soft drop earns 1 point per row moved, the hard drop below 2 per row.
                if(!collide(cur,cx,cy+1)){cy++; score+=1;} break;
            case K0: // hard drop
                while(!collide(cur,cx,cy+1)){cy++;score+=2;} lock(); fall=0;
                break;
        }
    }
    void pause(){ if(state==1) state=3; }

    void update(int dt) {
        if (state==2){ deadT+=dt; return;}
        if (state!=1) return;
        // drop hızı seviyeye göre
        int drop = 720 - (level-1)*62;
        if (drop<90) drop=90;
        if (App.isHeld(DOWN)) drop=45; // soft drop
        fall+=dt;
        // Spends every whole interval stored in fall, so one long dt can drop several rows; the
        // state check stops the loop once lock has ended the game.
        while (fall>=drop && state==1) {
            fall-=drop;
            if (!collide(cur,cx,cy+1)) cy++; else lock();
        }
    }

    /**
     * Draws a cell one pixel short of the grid pitch, with lighter top and left strips as a bevel.
     */
    void block(Graphics g,int px,int py,int c,int s) {
        App.rect(g,c,px,py,s-1,s-1);
        App.rect(g,App.light(c,60),px,py,s-1,2);
        App.rect(g,App.light(c,60),px,py,2,s-1);
    }

    void paint(Graphics g) {
        App.rect(g,0x10121C,0,0,App.W,App.H);
        // sahne
        App.rect(g,0,ox-2,oy-2,cell*BW+4,cell*BH+4);
        App.rect(g,0x1A1C28,ox,oy,cell*BW,cell*BH);
        for (int y=0;y<BH;y++) for (int x=0;x<BW;x++)
            if (board[y][x]!=0) block(g, ox+x*cell, oy+y*cell, COL[board[y][x]], cell);
        // hayalet parça
        if (state!=0) {
            // The ghost sits at the lowest row the piece can reach straight down; it is drawn
            // first so the real piece covers it where they overlap.
            int gy=cy;
            while (!collide(cur,cx,gy+1)) gy++;
            for (int y=0;y<4;y++) for (int x=0;x<4;x++)
                if (cur[y][x]!=0 && gy+y>=0)
                    App.rect(g,0x343850, ox+(cx+x)*cell, oy+(gy+y)*cell, cell-1, cell-1);
            for (int y=0;y<4;y++) for (int x=0;x<4;x++)
                if (cur[y][x]!=0 && cy+y>=0)
                    block(g, ox+(cx+x)*cell, oy+(cy+y)*cell, COL[cur[y][x]], cell);
        }
        // kenar panel
        int px = ox + cell*BW + 8;
        App.str(g,"Sıradaki", px, 24, 0xAAAACC, 0, App.fS);
        // The preview uses fixed 11-pixel cells, independent of the board's cell size.
        for (int y=0;y<4;y++) for (int x=0;x<4;x++)
            if (nxt[y][x]!=0) block(g, px+x*11, 44+y*11, COL[nxt[y][x]], 11);
        App.str(g,"Skor", px,100, 0xAAAACC, 0, App.fS);
        App.str(g,""+score, px,114, 0xFFDD55, 0, App.fM);
        App.str(g,"Satır", px,138, 0xAAAACC, 0, App.fS);
        App.str(g,""+lines, px,152, 0xFFDD55, 0, App.fM);
        App.str(g,"Seviye", px,176, 0xAAAACC, 0, App.fS);
        App.str(g,""+level, px,190, 0xFFDD55, 0, App.fM);
        App.str(g,"Rekor", px,214, 0xAAAACC, 0, App.fS);
        App.str(g,""+App.get(6), px,228, 0xFFDD55, 0, App.fM);
        App.bar(g,"TETRİS","");
        App.hint(g,"4/6 5=çevir 8=aşağı 0=bırak 9=dur");
        // Overlays come last; the game-over text waits until deadT passes 250, half of the 500
        // that key requires before a restart.
        if (state==0) App.msg(g,"Tetris","Başlamak için 5");
        if (state==3) App.msg(g,"DURAKLATILDI","9 veya 5: devam");
        if (state==2 && deadT>250)
            App.msg(g, record? "YENİ REKOR! "+score : "Bitti: "+score,
                    "5: tekrar   *: menü");
    }
}

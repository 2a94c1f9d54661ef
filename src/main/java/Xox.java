/*
 * Plays tic-tac-toe on b with X as 1 and O as 2; in modes 0 to 2 the computer plays O as random,
 * as win/block/center, or by full minimax, and mode 3 has two people alternate. place writes a
 * mark, checks for a result and, outside mode 3, adds to the win, loss or draw count in App slots
 * 10, 11 and 15; otherwise it passes the turn. On the computer's turn key ignores moves while
 * update counts thinkT down and then plays aiMove's choice, and starter alternates who opens each
 * round.
 */
import javax.microedition.lcdui.Graphics;

class Xox extends Scene {
    static final String[] MODE = {"Kolay","Orta","İmkansız","2 Kişilik"};
    int[] b = new int[9]; // 0 boş, 1 X, 2 O
    int mode=1, turn, starter, result, winLine, thinkT; // 1 sen(X) 2 ai(O)
    // kazanma çizgileri
    static final int[][] LINES = {{0,1,2},{3,4,5},{6,7,8},{0,3,6},
        {1,4,7},{2,5,8},{0,4,8},{2,4,6}};

    void init() { App.load(); mode=1; starter=0; newRound(); }

    void newRound() {
        for (int i=0;i<9;i++) b[i]=0;
        result=0; winLine=-1;
        turn = 1; thinkT=0;
        // When starter is 1 the computer opens, after the same 450 delay it gets on later turns.
        if (mode!=3 && starter==1) { turn=2; thinkT=450; } // ai önce
    }

    // sonuç: 0 devam 1 X kazandı 2 O kazandı 3 berabere
    int check(int[] s) {
        for (int[] L: LINES)
            if (s[L[0]]!=0 && s[L[0]]==s[L[1]] && s[L[0]]==s[L[2]]) return s[L[0]];
        boolean full=true;
        for (int v: s) if (v==0){ full=false; break; }
        return full?3:0;
    }

    void place(int i) {
        b[i]=turn;
        int r=check(b);
        if (r!=0){ result=r;
            // Keeps the index of the winning line so paint can strike through it.
            if (r<3) for (int l=0;l<8;l++) if(b[LINES[l][0]]==r&&b[LINES[l][1]]==r&&b[LINES[l][2]]==r){winLine=l;}
            if (mode!=3){ // istatistik
                if (r==1) App.put(10,App.get(10)+1);
                else if (r==2) App.put(11,App.get(11)+1);
                else App.put(15,App.get(15)+1);
            }
        } else {
            turn = (turn==1)?2:1;
            if (mode!=3 && turn==2) thinkT=450;
        }
    }

    boolean aiTurn() { return mode!=3 && turn==2 && result==0; }

    void key(int k) {
        // '#' and 0 act at any time, even on the computer's turn; 0 steps through modes 0..3 and
        // resets starter so X opens.
        if (k==POUND){ starter=1-starter; newRound(); return; }
        if (k==K0){ mode=(mode+1)%4; starter=0; newRound(); return; }
        if (result!=0){ if (ok(k)){ starter=1-starter; newRound(); } return; }
        // Blocks human moves while the computer's move is pending.
        if (aiTurn()) return;
        if (k>=K1 && k<=K9){ int i=k-1; if (b[i]==0) place(i); }
    }

    void update(int dt) {
        // thinkT only counts down while aiTurn holds; the move is made on the first tick that
        // takes it to 0 or below.
        if (aiTurn() && thinkT>0){ thinkT-=dt; if (thinkT<=0) place(aiMove()); }
    }

    int aiMove() {
        int[] free = new int[9]; int fc=0;
        for (int i=0;i<9;i++) if (b[i]==0) free[fc++]=i;
        if (mode==0) return free[App.rnd(fc)];
        if (mode==1) {       // orta: kazan / kurtar / merkez / rastgele
            // Medium order: take a winning cell, else block X's winning cell, else the center,
            // else a random free cell.
            int m = findWin(2); if (m>=0) return m;
            m = findWin(1); if (m>=0) return m;
            if (b[4]==0) return 4;
            return free[App.rnd(fc)];
        }
        // imkânsız: minimax
        int best=-100, bm=free[0];
        // Minimax scores lie within -10..10, so starting best at -100 makes the first candidate
        // always taken; an equal score replaces the choice when App.rnd(3) returns 0, which varies
        // play among equally good moves.
        for (int i=0;i<fc;i++){ b[free[i]]=2;
            int v=minimax(1,0); b[free[i]]=0;
            if (v>best || (v==best&&App.rnd(3)==0)){ best=v; bm=free[i]; } }
        return bm;
    }

    int findWin(int who) {
        // Each trial mark is cleared before returning, so b is left unchanged.
        for (int i=0;i<9;i++) if (b[i]==0){ b[i]=who;
            boolean w = check(b)==who; b[i]=0; if (w) return i; }
        return -1;
    }

    int minimax(int who, int depth) {
        int r=check(b);
        // Scores depend on depth: an O win found at depth 1 scores 9 and at depth 3 scores 7, so
        // sooner wins and later losses rank higher; X wins score depth-10.
        if (r==2) return 10-depth;
        if (r==1) return depth-10;
        if (r==3) return 0;
        // O maximizes and X minimizes; each trial cell is restored to 0 after its subtree is
        // scored.
        int best = (who==2)?-100:100;
        for (int i=0;i<9;i++) if (b[i]==0){ b[i]=who;
            int v=minimax(who==2?1:2, depth+1); b[i]=0;
            if (who==2){ if(v>best)best=v; } else { if(v<best)best=v; } }
        return best;
    }

    void paint(Graphics g) {
        int W=App.W,H=App.H;
        App.rect(g,0x16213A,0,0,W,H);
        // The cell side fits both the width less a margin and the height below the header less
        // room for the footer, split into three.
        int top=18+16, sq=Math.min(W-24, H-top-70)/3;
        int ox=(W-sq*3)/2, oy=62;
        for (int i=1;i<3;i++){
            App.rect(g,0x6C7FB0, ox+i*sq-1, oy, 3, sq*3);
            App.rect(g,0x6C7FB0, ox, oy+i*sq-1, sq*3, 3);
        }
        for (int i=0;i<9;i++){
            int cx=ox+(i%3)*sq+sq/2, cy=oy+(i/3)*sq+sq/2;
            if (b[i]==0){ App.str(g,""+(i+1),cx,cy-6,0x44527A,1,App.fS); }
            else if (b[i]==1){
                int s2=sq/2-10; g.setColor(0x5DADE2);
                // Each X diagonal is drawn five times, shifted sideways, to give a thick stroke.
                for (int t=-2;t<=2;t++){
                    g.drawLine(cx-s2+t,cy-s2,cx+s2+t,cy+s2);
                    g.drawLine(cx+s2+t,cy-s2,cx-s2+t,cy+s2);
                }
            } else {
                // The O ring is a filled disc covered by a background-colored disc 6 pixels
                // smaller in radius.
                int r=sq/2-9; App.disc(g,0xEC7063,cx,cy,r); App.disc(g,0x16213A,cx,cy,r-6);
            }
        }
        if (winLine>=0){
            // The strike line joins the centers of the first and third cells of the winning line,
            // thickened by one-pixel shifts on each axis.
            int a=LINES[winLine][0],c2=LINES[winLine][2];
            int x1=ox+(a%3)*sq+sq/2, y1=oy+(a/3)*sq+sq/2;
            int x2=ox+(c2%3)*sq+sq/2, y2=oy+(c2/3)*sq+sq/2;
            g.setColor(0xFFDD55);
            for (int d=-1;d<=1;d++){ g.drawLine(x1+d,y1,x2+d,y2); g.drawLine(x1,y1+d,x2,y2+d); }
        }
        App.bar(g,"XOX  "+MODE[mode],"");
        String info;
        if (result==0) info = (mode==3)? (turn==1?"X sırası":"O sırası")
                          : (turn==1?"Senin sıran (X)":"Bilgisayar düşünüyor...");
        else if (result==3) info="Berabere!";
        else if (mode==3) info=(result==1?"X":"O")+" kazandı!";
        else info=(result==1)?"KAZANDIN!":"Bilgisayar kazandı";
        App.str(g,info,W/2,24,0xFFDD55,1,App.fM);
        if (mode!=3) App.str(g,"Kazan "+App.get(10)+"  Ber "+App.get(15)+"  Kayıp "+App.get(11),
                W/2,42,0xAABBDD,1,App.fS);
        App.hint(g,"1-9 hamle  0 zorluk  # yeni");
        if (result!=0) App.str(g,"5 = tekrar",W/2,oy+sq*3+8,0xFFFFFF,1,App.fS);
    }
}

package app.io.data;

public interface AppDataVersion
        extends AppDataObject
{
    int getADVN();

    void setADVN(int aDVN);

    String getADMBN();

    void setADMBN(String aDMBN);
}
